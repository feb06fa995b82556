/*
 * Runs on a background thread and posts an edit for visitorYou.pendingItem, sending its id with
 * enabled "2" to the visitor edit endpoint. The raw reply is forwarded to visitorYou.handler as
 * message what 2, which VisitorListHandler2 treats as a row removal.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class VisitorEditThread2 extends Thread {

    VisitorEditThread2(VisitorYou visitorYou) {
        this.visitorYou = visitorYou;
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("id", visitorYou.pendingItem.item.get("id"));
        params.put("enabled", "2");
        String result = HttpHelper.requestPost(visitorYou.context, AppState.apiBaseUrl + "/userVisitorService/edit", params.toString());

        Map<String, Object> map = new HashMap<>();
        map.put("result", result);

        Message msg = visitorYou.handler.obtainMessage(2, map);
        visitorYou.handler.sendMessage(msg);
    }

    private final VisitorYou visitorYou;
}
