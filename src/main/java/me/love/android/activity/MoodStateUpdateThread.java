/*
 * Asks the server, on a background thread, to update state for the current user. The endpoint is
 * chosen by which ids are positive, and the reply is wrapped under "result" and sent to
 * ShowUserMood's handler as message 7.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MoodStateUpdateThread extends Thread {
    final ShowUserMood mood;
    final int praiseId;
    final int commentId;

    MoodStateUpdateThread(ShowUserMood mood, int praiseId, int commentId) {
        super();
        this.mood = mood;
        this.praiseId = praiseId;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        String api = null;
        // If both ids are positive, moodService is used; a positive praiseId alone selects the
        // praise service, and a positive commentId alone selects the comment service. Example:
        // praiseId 3 with commentId 0 posts to moodPraiseService/updateState. The ids only choose
        // the endpoint; the request body carries just userId.
        if (praiseId > 0 && commentId > 0) {
            api = "/moodService/updateState";
        } else if (praiseId > 0) {
            api = "/moodPraiseService/updateState";
        } else if (commentId > 0) {
            api = "/moodCommentService/updateState";
        }
        JSONObject params = new JSONObject();
        params.put("userId", AppState.userId);
        String result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + api, params.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = mood.handler.obtainMessage(7, data);
        mood.handler.sendMessage(msg);
    }
}
