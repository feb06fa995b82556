package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * 学历认证 - 上传图片线程
 */
class AttestDegreeUploadThread extends Thread {

    final AttestDegree degree;

    AttestDegreeUploadThread(AttestDegree degree) {
        this.degree = degree;
    }

    /**
     * Uploads the chosen image with dataJson and posts the raw result string to the handler as
     * what 2, not wrapped in a map. Failures are logged and send the error reply the same way.
     */
    @Override
    public void run() {
        try {
            String url = AppState.apiBaseUrl
                    + "/imageService/uploadImage";
            String result = HttpHelper.uploadFile(url, degree.uploadFile,
                    degree.dataJson.toString());

            // 发送消息
            Message msg = degree.handler.obtainMessage(2, result);
            degree.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorLogger.logError(degree.context, e);
            degree.handler.sendMessage(degree.handler.obtainMessage(2, HttpHelper.buildErrorJson(degree.context, e)));
        }
    }

}
