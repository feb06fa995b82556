/*
 * Runs on a background thread and fetches one page of the current user's enabled visitor records,
 * with user data loaded. The raw reply is forwarded to visitorYou.handler as message what 1, which
 * VisitorListHandler2 appends.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class VisitorListLoader extends Thread {

    VisitorListLoader(VisitorYou visitorYou) {
        this.visitorYou = visitorYou;
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("createBy", AppState.userId);
        params.put("enabled", "1");
        params.put("loadUser", "true");
        // The offset comes from the 1-based page number. For example, page 1 with pageSize 15
        // gives offset 0 and limit 15.
        params.put("offset", (visitorYou.listView.page - 1) * visitorYou.listView.pageSize);
        params.put("limit", visitorYou.listView.pageSize);

        String result = HttpHelper.requestPost(visitorYou.context, AppState.apiBaseUrl + "/userVisitorService/loadMapList", params.toJSONString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);

        Message msg = visitorYou.handler.obtainMessage(1, map);
        visitorYou.handler.sendMessage(msg);
    }

    private final VisitorYou visitorYou;
}
