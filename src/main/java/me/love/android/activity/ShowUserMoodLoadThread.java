/*
 * Loads one page of shown, enabled moods on a background thread, filtered by moodId and userId
 * when they are not blank. The raw reply goes under "result" to ShowUserMood's handler as message
 * 1, and paging comes from swipeList's page and pageSize.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util2.TextFilter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ShowUserMoodLoadThread extends Thread {
    final ShowUserMood mood;

    ShowUserMoodLoadThread(ShowUserMood mood) {
        super();
        this.mood = mood;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        // Blank ids are left out of the request instead of being sent empty, so with both blank
        // the body holds only show, enabled, offset and limit.
        if (!TextFilter.isBlank(mood.moodId)) {
            params.put("id", mood.moodId);
        }
        if (!TextFilter.isBlank(mood.userId)) {
            params.put("createBy", mood.userId);
        }
        params.put("show", 1);
        params.put("enabled", 1);
        // page starts at 1. Example: page 3 with a page size of 10 gives offset 20 and limit
        // 10.
        params.put("offset", (mood.swipeList.page - 1) * mood.swipeList.pageSize);
        params.put("limit", mood.swipeList.pageSize);
        String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/moodService/loadShowMood", params.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = mood.handler.obtainMessage(1, data);
        mood.handler.sendMessage(msg);
    }
}
