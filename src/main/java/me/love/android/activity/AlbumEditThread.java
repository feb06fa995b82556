/*
 * Posts album edit parameters to the editImageAlbum endpoint on a background thread and hands the
 * raw response back to the album's handler as message what 2.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AlbumEditThread extends Thread {
    final Album album;
    final JSONObject params;

    AlbumEditThread(Album album, JSONObject params) {
        this.album = album;
        this.params = params;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Runs off the UI thread; the response string is passed on unparsed.
        String response = HttpHelper.requestPost(this.album.context, AppState.apiBaseUrl + "/imageService/editImageAlbum", this.params.toString());
        Message msg = this.album.handler.obtainMessage(2, response);
        this.album.handler.sendMessage(msg);
    }
}
