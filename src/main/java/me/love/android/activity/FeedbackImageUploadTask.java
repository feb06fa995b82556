package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads feedback.imageFile with feedback.params off the UI thread.
 */
class FeedbackImageUploadTask extends Thread {
    @SuppressWarnings("all")
    final Feedback feedback;

    FeedbackImageUploadTask(@SuppressWarnings("all") final Feedback feedback) { this.feedback = feedback; }

    @Override
    public void run() {
        try {
            final String result = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", feedback.imageFile, feedback.params.toString());
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", result);
            // Sent as what 3 with the body under "result", which FeedbackHandler reads. On an
            // exception it is logged and the same message carries the error reply.
            Message message = feedback.handler.obtainMessage(3, data);
            feedback.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(feedback.context, e);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", HttpHelper.buildErrorJson(feedback.context, e));
            feedback.handler.sendMessage(feedback.handler.obtainMessage(3, data));
        }
    }
}
