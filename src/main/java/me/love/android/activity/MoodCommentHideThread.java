/*
 * Disables a mood comment on a background thread by posting its id with enabled set to 2 to the
 * moodCommentService edit endpoint. The response, the comment id and the item selected when the
 * thread was built go back in a map to the mood screen's handler as what 4.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodCommentHideThread extends Thread {
    final MoodCommentClickListener holder;
    private final Object item;

    MoodCommentHideThread(MoodCommentClickListener listener) {
        this.holder = listener;
        // Captured now so that a selection change before run() does not alter which item the
        // result refers to.
        this.item = listener.mood.selectedItem;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Reads currentComment on this worker thread, so it must still be set when it runs;
        // selectedItem was read when the thread was created.
        String commentId = this.holder.mood.currentComment.get("id").toString();
        JSONObject requestBody = new JSONObject();
        requestBody.put("id", commentId);
        requestBody.put("enabled", 2);
        String response = HttpHelper.requestPost(this.holder.mood.context, AppState.apiBaseUrl + "/moodCommentService/edit", requestBody.toString());
        Map resultData = new HashMap();
        resultData.put("itm", this.item);
        resultData.put("commentId", commentId);
        resultData.put("result", response);
        Message msg = this.holder.mood.handler.obtainMessage(4, resultData);
        this.holder.mood.handler.sendMessage(msg);
    }
}
