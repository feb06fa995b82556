package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads the chosen file together with the house info to the uploadImage endpoint on a background
 * thread. It reports back to the AttestHouse handler under message code 2.
 */
class UploadImageThread extends Thread {
    final AttestHouse activity;

    UploadImageThread(AttestHouse activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String res = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage",
                    activity.uploadFile, activity.houseInfo.toString());
            Message msg = activity.handler.obtainMessage(2, res);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorLogger.log(activity.context, e);
            // Failures are logged and still produce a code 2 message with an error JSON built by
            // HttpHelper, so the handler gets exactly one message either way.
            activity.handler.sendMessage(activity.handler.obtainMessage(2, HttpHelper.buildErrorJson(activity.context, e)));
        }
    }
}
