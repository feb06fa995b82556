package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Requests the first page of a user's show images on a background thread and delivers the response
 * to the ShowUser handler under message code 3.
 */
class ShowListThread extends Thread {
    final ShowUser activity;

    ShowListThread(ShowUser activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fixed query: the first 20 rows at offset 0, newest first because of orderByIdDesc,
        // restricted by type 2, enabled 1 and fromTable 3, for activity.userId.
        JSONObject params = new JSONObject();
        params.put("limit", 20);
        params.put("offset", 0);
        params.put("type", 2);
        params.put("enabled", 1);
        params.put("fromTable", 3);
        params.put("userId", activity.userId);
        params.put("orderByIdDesc", "true");

        String res = HttpHelper.requestPost(activity.context, AppState.apiBaseUrl +
                "/imageService/loadShowList", params.toString());

        // Codes 3 here and 2 in ShowMoodThread share activity.handler, so the code is what tells
        // the two replies apart.
        Map result = new HashMap();
        result.put("result", res);
        Message msg = activity.handler.obtainMessage(3, result);
        activity.handler.sendMessage(msg);
    }
}
