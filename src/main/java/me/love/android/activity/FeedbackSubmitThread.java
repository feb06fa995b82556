/*
 * Posts feedback.params as text to feedbackService/add on a background thread. The raw reply is
 * wrapped under "result" and sent to feedback.handler as message 1, while the image check for the
 * same feedback uses message 2.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class FeedbackSubmitThread extends Thread {
    final Feedback feedback;

    FeedbackSubmitThread(Feedback feedback) {
        super();
        this.feedback = feedback;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(feedback.context, AppState.apiBaseUrl + "/feedbackService/add", feedback.params.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = feedback.handler.obtainMessage(1, data);
        feedback.handler.sendMessage(msg);
    }
}
