/*
 * Reports a mood on a background thread: posts the mood id, its creator as tuserId and the current
 * user as fuserId to reportMoodService add, then returns the response with the item and mood id in
 * a map to the mood screen's handler as what 6.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodReportThread extends Thread {
    final MoodReportClickListener holder;
    private final Object item;
    private final String moodId;
    private final String createBy;

    MoodReportThread(MoodReportClickListener listener) {
        this.holder = listener;
        this.item = listener.mood.selectedItem;
        // If selectedItem.data lacks id or createBy, toString throws here in the constructor,
        // before start() is reached.
        this.moodId = listener.mood.selectedItem.data.get("id").toString();
        this.createBy = listener.mood.selectedItem.data.get("createBy").toString();
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // selectedItem is read when the thread is created, so a later selection does not change it.
        JSONObject requestBody = new JSONObject();
        requestBody.put("moodId", moodId);
        requestBody.put("tuserId", this.createBy);
        requestBody.put("fuserId", AppState.userId);
        String response = HttpHelper.requestPost(this.holder.mood.context, AppState.apiBaseUrl + "/reportMoodService/add", requestBody.toString());
        Map resultData = new HashMap();
        resultData.put("itm", this.item);
        resultData.put("id", moodId);
        resultData.put("result", response);
        Message msg = this.holder.mood.handler.obtainMessage(6, resultData);
        this.holder.mood.handler.sendMessage(msg);
    }
}
