/*
 * Sends an edit for one ShowUserMood entry off the UI thread. It posts the entry's id with enabled
 * set to 2 to moodService/edit. It then sends the handler a what 5 message holding the entry under
 * "itm" and the reply under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodEditTask extends Thread {

    @SuppressWarnings("all")
    final MoodEditClickListener listener;

    private final String itemId;
    private final Object item;

    MoodEditTask(@SuppressWarnings("all") MoodEditClickListener listener) {
        this.listener = listener;
        this.item = listener.mood.selectedItem;
        // The id is read at construction on the caller's thread; a null selectedItem throws there,
        // before any thread starts.
        this.itemId = listener.mood.selectedItem.data.get("id").toString();
    }

    @Override
    public void run() {
        final JSONObject requestParams = new JSONObject();
        requestParams.put("id", itemId);
        requestParams.put("enabled", 2);
        final String result = HttpHelper.requestPost(listener.mood.context, AppState.apiBaseUrl + "/moodService/edit", requestParams.toString());
        final Map<String, Object> json = new HashMap<>();
        // The item is taken when the task is created, so the what-5 reply carries the entry this
        // request was made for.
        json.put("itm", item);
        json.put("result", result);
        @SuppressWarnings("ConstantConditions") final Message message = listener.mood.handler.obtainMessage(5, json);
        listener.mood.handler.sendMessage(message);
    }
}
