/*
 * Runs on a background thread started by MoodPublishClickListener. It posts an edit, with enabled
 * set to 2, for the mood selected on the Mood screen. It then sends mood.handler a message with
 * what 5 that carries the raw reply under "result" and the item under "itm".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodEditThread extends Thread {

    MoodEditThread(MoodPublishClickListener moodPublishListener) {
        this.moodPublishListener = moodPublishListener;
        this.item = moodPublishListener.mood.selectedItem;
        // The id is read here in the constructor, so a null selection or a missing "id" entry
        // throws on the calling thread before start is ever reached.
        this.itemId = moodPublishListener.mood.selectedItem.data.get("id").toString();
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("id", itemId);
        params.put("enabled", 2);

        String result = HttpHelper.requestPost(moodPublishListener.mood.context, AppState.apiBaseUrl + "/moodService/edit", params.toString());
        Map<String, Object> map = new HashMap<>();
        // The selected item is captured when the thread is created and sent alongside the result.
        map.put("itm", item);
        map.put("result", result);
        Message msg = moodPublishListener.mood.handler.obtainMessage(5, map);
        moodPublishListener.mood.handler.sendMessage(msg);
    }

    private final MoodPublishClickListener moodPublishListener;
    private final Object item;
    private final String itemId;
}
