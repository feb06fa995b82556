/*
 * Loads one page of the current user's visitors on a background thread. The reply is sent as
 * what=1, wrapped in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class LoadVisitorsThread extends Thread {
    final VisitorMe ctx;

    LoadVisitorsThread(VisitorMe ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        params.put("userId", AppState.userId);
        params.put("enabled", "1");
        params.put("loadUser", "true");
        // The offset comes from the list's 1-based page. For example, page 3 with pageSize 20
        // gives offset 40 and limit 20.
        params.put("offset", (ctx.listView.page - 1) * ctx.listView.pageSize);
        params.put("limit", ctx.listView.pageSize);
        String json = HttpHelper.requestPost(ctx.context, AppState.apiBaseUrl + "/userVisitorService/loadData", params.toJSONString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", json);
        Message msg = ctx.handler.obtainMessage(1, map);
        ctx.handler.sendMessage(msg);
    }
}
