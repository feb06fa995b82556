/*
 * Posts the given JSON object to moodService/add on a background thread and hands the raw reply to
 * mood.handler as message 1, wrapped in a map under "result", so the activity processes it on the
 * handler's thread.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AddMoodSubmitThread extends Thread {
    final AddMood mood;
    final JSONObject object;

    AddMoodSubmitThread(AddMood mood, JSONObject object) {
        super();
        this.mood = mood;
        this.object = object;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/moodService/add", object.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = mood.handler.obtainMessage(1, data);
        mood.handler.sendMessage(msg);
    }
}
