/*
 * Sends the collected uploadedPaths as a JSON array to finish the album upload. The reply goes to
 * Album's handler as what=5, where the list is cleared.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class UploadFinishThread extends Thread {
    final Album ctx;

    UploadFinishThread(Album ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        String json = HttpHelper.requestPost(ctx.context, AppState.apiBaseUrl + "/imageService/uploadAlbumImageFinish", JSON.toJSONString(ctx.uploadedPaths));
        Message msg = ctx.handler.obtainMessage(5, json);
        ctx.handler.sendMessage(msg);
    }
}
