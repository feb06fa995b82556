package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends feedback.params to feedbackService/add on a background thread. The response reaches the
 * handler as message 1, under "result".
 */
class FeedbackSubmitThread extends Thread {
    final Feedback feedback;

    FeedbackSubmitThread(Feedback _feedback) {
        super();
        feedback = _feedback;
    }

    @Override
    public void run() {
        String __result = HttpHelper.requestPost(feedback.context, AppState.apiBaseUrl + "/feedbackService/add", feedback.params.toString());
        Map<String, Object> __data = new HashMap<String, Object>();
        __data.put("result", __result);
        Message __msg = feedback.handler.obtainMessage(1, __data);
        feedback.handler.sendMessage(__msg);
    }
}
