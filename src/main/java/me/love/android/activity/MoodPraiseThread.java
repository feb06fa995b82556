/*
 * Records a praise for one feed item on a worker thread. It posts the current user's id as
 * createBy and item.data's id as moodId to the praise service. It then sends mood.handler a what 2
 * message whose map carries the view holder under "itm" and the reply under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.adapter.FeedAdapter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodPraiseThread extends Thread {

    Mood mood;
    FeedAdapter.ViewHolder item;

    MoodPraiseThread(Mood mood, final FeedAdapter.ViewHolder item) {
        this.mood = mood;
        this.item = item;
    }

    public void run() {
        final JSONObject json = new JSONObject();
        json.put("createBy", AppState.userInfo.get("id").toString());
        json.put("moodId", item.data.get("id"));
        final String result = HttpHelper.requestPost(mood.context,
                AppState.apiBaseUrl + "/moodPraiseService/add",
                json.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("itm", item);
        data.put("result", result);
        Message msg = mood.handler.obtainMessage(2, data);
        mood.handler.sendMessage(msg);
    }

}
