package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads mood.currentFile with mood.imageParams as form data, off the UI thread.
 */
class MoodImageUploadTask extends Thread {
    @SuppressWarnings("all")
    final AddMood mood;

    MoodImageUploadTask(@SuppressWarnings("all") final AddMood mood) { this.mood = mood; }
    @Override
    public void run() {
        try {
            final String result = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", mood.currentFile, mood.imageParams.toString());
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", result);
            // Sent as what 3 with the body under "result", the shape AddMoodHandler reads. On an
            // exception it is logged and the same message carries the error reply.
            Message message = mood.handler.obtainMessage(3, data);
            mood.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(mood.context, e);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", HttpHelper.buildErrorJson(mood.context, e));
            mood.handler.sendMessage(mood.handler.obtainMessage(3, data));
        }
    }
}
