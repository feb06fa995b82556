package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Posts a comment on the selected mood, or a reply when a comment is selected, and reports back
 * to the mood handler with what 3.
 */
class MoodCommentThread extends Thread {

    final Mood mood;
    final String comment;
    private final Object item;
    private final Object moodId;

    MoodCommentThread(Mood mood, String comment) {
        this.mood = mood;
        this.comment = comment;
        this.item = mood.selectedItem;
        this.moodId = mood.selectedItem.data.get("id");
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        // A reply carries the replied comment's id as parentId.
        if (mood.selectedComment != null) {
            params.put("parentId", mood.selectedComment.get("id").toString());
        }
        params.put("createBy", AppState.userInfo.get("id").toString());
        params.put("moodId", moodId);
        params.put("comment", comment);
        String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/moodCommentService/add", params.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        // The holder goes along so that case 3 appends the new comment to that row.
        data.put("itm", item);
        data.put("result", result);
        Message msg = mood.handler.obtainMessage(3, data);
        mood.handler.sendMessage(msg);
    }
}
