/*
 * Fetches the album's show list on a background thread by posting params as JSON text to
 * imageService/loadShowList, then hands the reply to album.handler.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AlbumLoadTask extends Thread {
    @SuppressWarnings("all")
    final Album album;
    final JSONObject params;

    AlbumLoadTask(@SuppressWarnings("all") final Album album, final JSONObject params) {
        this.album = album;
        this.params = params;
    }

    @Override
    public void run() {
        final String result = HttpHelper.requestPost(album.context, AppState.apiBaseUrl + "/imageService/loadShowList", params.toString());
        // The reply goes out as what 1 with the plain String as msg.obj, not wrapped in a Map.
        final Message message = album.handler.obtainMessage(1, result);
        album.handler.sendMessage(message);
    }
}
