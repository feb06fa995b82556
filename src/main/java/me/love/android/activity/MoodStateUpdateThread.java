package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Chooses the updateState endpoint from which ids are positive and posts the current userId. The
 * reply goes to the handler as message 7.
 */
class MoodStateUpdateThread extends Thread {
    final ShowUserMood mood;
    final int praiseId;
    final int commentId;

    MoodStateUpdateThread(ShowUserMood _mood, int _praiseId, int _commentId) {
        super();
        mood = _mood;
        praiseId = _praiseId;
        commentId = _commentId;
    }

    @Override
    public void run() {
        String __api = null;
        // Both ids positive selects moodService, praiseId alone selects moodPraiseService, and
        // commentId alone selects moodCommentService. The id values themselves are not sent.
        if (praiseId > 0 && commentId > 0) {
            __api = "/moodService/updateState";
        } else if (praiseId > 0) {
            __api = "/moodPraiseService/updateState";
        } else if (commentId > 0) {
            __api = "/moodCommentService/updateState";
        }
        JSONObject __params = new JSONObject();
        __params.put("userId", AppState.userId);
        String __result = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + __api, __params.toString());
        Map<String, Object> __data = new HashMap<String, Object>();
        __data.put("result", __result);
        Message __msg = mood.handler.obtainMessage(7, __data);
        mood.handler.sendMessage(__msg);
    }
}
