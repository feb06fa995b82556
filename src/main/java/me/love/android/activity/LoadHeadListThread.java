/*
 * Asks the head-image list endpoint for the current user's images on a background thread. It hands
 * the response to the EditHead page's handler as message 3, in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class LoadHeadListThread extends Thread {
    final EditHead page;

    LoadHeadListThread(EditHead editHeadPage) {
        page = editHeadPage;
    }

    public void run() {
        JSONObject json = new JSONObject();
        json.put("userId", AppState.userId);
        json.put("type", 1);
        json.put("state", 1);
        json.put("enabled", 1);
        json.put("fromTable", 4);
        // Offset 0 with limit 1 requests only the first matching record.
        json.put("offset", 0);
        json.put("limit", 1);
        String apiUrl = AppState.apiBaseUrl + "/imageService/loadHeadList";
        String result = HttpHelper.requestPost(page.context, apiUrl, json.toString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        Message message = page.handler.obtainMessage(3, map);
        page.handler.sendMessage(message);
    }
}
