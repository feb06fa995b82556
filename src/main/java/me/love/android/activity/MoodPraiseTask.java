/*
 * Records a praise for one mood entry on a background thread by posting the current user's id as
 * createBy and the entry's id as moodId to moodPraiseService/add. The reply and the entry's view
 * holder go back to ShowUserMood's handler as what 2.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.adapter.FeedAdapter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodPraiseTask extends Thread {
    @SuppressWarnings("all")
    final ShowUserMood mood;
    final FeedAdapter.ViewHolder item;

    MoodPraiseTask(@SuppressWarnings("all") ShowUserMood mood, FeedAdapter.ViewHolder item) {
        this.mood = mood;
        this.item = item;
    }

    @Override
    public void run() {
        final JSONObject requestParams = new JSONObject();
        // Unlike MoodEditTask, the entry's id is read when the thread runs, not at construction.
        requestParams.put("createBy", AppState.userInfo.get("id").toString());
        requestParams.put("moodId", item.data.get("id"));
        final String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/moodPraiseService/add", requestParams.toString());
        final Map<String, Object> json = new HashMap<>();
        json.put("itm", item);
        json.put("result", result);
        final Message message = mood.handler.obtainMessage(2, json);
        mood.handler.sendMessage(message);
    }
}
