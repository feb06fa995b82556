package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads a single shown mood entry created by the displayed user and posts the response to the
 * ShowUser handler under message code 2.
 */
class ShowMoodThread extends Thread {
    final ShowUser activity;

    ShowMoodThread(ShowUser activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The limit of 1 at offset 0 asks only for the first matching record with show and enabled
        // set to 1.
        JSONObject params = new JSONObject();
        params.put("createBy", activity.userId);
        params.put("show", 1);
        params.put("enabled", 1);
        params.put("offset", 0);
        params.put("limit", 1);

        String res = HttpHelper.requestPost(activity.context, AppState.apiBaseUrl +
                "/moodService/loadShowMood", params.toString());

        // Like ShowListThread, the raw response is wrapped under "result", but it is sent with
        // code 2.
        Map result = new HashMap();
        result.put("result", res);
        Message msg = activity.handler.obtainMessage(2, result);
        activity.handler.sendMessage(msg);
    }
}
