/*
 * Fetches one page of the current user's enabled attention records, with user details, on a worker
 * thread and posts the raw reply to the handler as message code 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Thread for fetching attention from the server.
 * 用线程加载我有关注(服务器)
 */
class AttentionLoadThread extends Thread {
    final AttentionMe attentionMe;

    AttentionLoadThread(AttentionMe attentionMe) {
        this.attentionMe = attentionMe;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        json.put("userId", AppState.userId);
        json.put("enabled", "1");
        json.put("loadUser", "true");
        // The offset comes from the 1-based page: with a pageSize of 20, page 1 asks from 0 and
        // page 3 asks from 40.
        json.put("offset", (attentionMe.swipeList.page - 1) * attentionMe.swipeList.pageSize);
        json.put("limit", attentionMe.swipeList.pageSize);

        String result = HttpHelper.requestPost(attentionMe.context, AppState.apiBaseUrl + "/userAttentionService/loadData", json.toJSONString());

        Map<String, Object> data = new HashMap<String, Object>();
        // If requestPost returns null, the null is stored as is. The handler's toString on it then
        // throws and ends in its catch block, which stops the refresh spinner.
        data.put("result", result);

        Message msg = attentionMe.handler.obtainMessage(1, data);
        attentionMe.handler.sendMessage(msg);
    }
}
