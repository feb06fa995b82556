/*
 * Reports the mood selected in listener.mood to the report service on a worker thread, sending its
 * id, its author as tuserId and the current user as fuserId. The reply goes to
 * listener.mood.handler as what 6, in one map with the item, the id and the result.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ReportMoodThread extends Thread {
    MoodSendClickListener listener;
    private final Object item;
    private final String moodId;
    private final String createBy;

    /**
     * Must be built while selectedItem is set and its data holds non-null "id" and "createBy"
     * values; otherwise toString throws here, on the caller's thread.
     */
    ReportMoodThread(MoodSendClickListener listener) {
        this.listener = listener;
        this.item = listener.mood.selectedItem;
        this.moodId = listener.mood.selectedItem.data.get("id").toString();
        this.createBy = listener.mood.selectedItem.data.get("createBy").toString();
    }

    public void run() {
        // The mood id and author are read from selectedItem when the thread is created, not when
        // it runs.
        final JSONObject json = new JSONObject();
        json.put("moodId", moodId);
        json.put("tuserId", createBy);
        json.put("fuserId", AppState.userId);
        final String result = HttpHelper.requestPost(listener.mood.context,
                AppState.apiBaseUrl + "/reportMoodService/add",
                json.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("itm", item);
        data.put("id", moodId);
        data.put("result", result);
        Message msg = listener.mood.handler.obtainMessage(6, data);
        listener.mood.handler.sendMessage(msg);
    }
}
