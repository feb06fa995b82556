/*
 * Runs on a background thread and loads one page of moods with show and enabled both set to 1. The
 * age range is filled in by ProfileDictionary.fillAgeRange. The raw reply is posted to
 * mood.handler as message what 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;
import me.love.android.util.ProfileDictionary;

class MoodLoadThread extends Thread {

    MoodLoadThread(Mood mood) {
        this.mood = mood;
    }

    public void run() {
        JSONObject params = new JSONObject();
        ProfileDictionary.fillAgeRange(mood.context, params);
        params.put("show", 1);
        params.put("enabled", 1);
        // The offset comes from the 1-based page number. For example, page 2 with pageSize 10
        // gives offset 10 and limit 10.
        params.put("offset", (mood.swipeList.page - 1) * mood.swipeList.pageSize);
        params.put("limit", mood.swipeList.pageSize);
        String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/moodService/loadShowMood", params.toString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        Message msg = mood.handler.obtainMessage(1, map);
        mood.handler.sendMessage(msg);
    }

    private final Mood mood;
}
