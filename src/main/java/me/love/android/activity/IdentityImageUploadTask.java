package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads identity.uploadFile off the UI thread. On an exception it is logged, and the
 * handler gets the error reply as what 2.
 */
class IdentityImageUploadTask extends Thread {
    @SuppressWarnings("all")
    final AttestIdentity identity;

    IdentityImageUploadTask(@SuppressWarnings("all") final AttestIdentity identity) { this.identity = identity; }
    @Override
    public void run() {
        try {
            //上传图片到服务器
            final String result = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", identity.uploadFile, identity.identityInfo.toString());
            // What 2 carries the raw response string itself, because IdentityHandler casts msg.obj
            // to String.
            Message message = identity.handler.obtainMessage(2, result);
            identity.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(identity.context, e);
            identity.handler.sendMessage(identity.handler.obtainMessage(2, HttpHelper.buildErrorJson(identity.context, e)));
        }
    }
}
