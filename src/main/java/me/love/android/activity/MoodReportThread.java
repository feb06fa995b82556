package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Reports the selected mood. The report goes from the current user against the mood's creator.
 */
class MoodReportThread extends Thread {
    final MoodReportClickListener holder;

    MoodReportThread(MoodReportClickListener listener) {
        this.holder = listener;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Reads selectedItem on this worker thread, so it must still be set when the thread runs.
        String moodId = this.holder.mood.selectedItem.data.get("id").toString();
        JSONObject requestBody = new JSONObject();
        requestBody.put("moodId", moodId);
        requestBody.put("tuserId", this.holder.mood.selectedItem.data.get("createBy").toString());
        requestBody.put("fuserId", AppState.userId);
        String response = HttpHelper.requestPost(this.holder.mood.context, AppState.apiBaseUrl + "/reportMoodService/add", requestBody.toString());
        Map resultData = new HashMap();
        // The item and id travel with the response, so the message 6 handler knows which mood the
        // result belongs to.
        resultData.put("itm", this.holder.mood.selectedItem);
        resultData.put("id", moodId);
        resultData.put("result", response);
        Message msg = this.holder.mood.handler.obtainMessage(6, resultData);
        this.holder.mood.handler.sendMessage(msg);
    }
}
