/*
 * Loads one page of the user's enabled invite records, with friend names, on a worker thread and
 * posts the reply to the invite handler as code 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads invite data from the server.
 * 从服务器加载邀请资料
 */
class InviteListLoadThread extends Thread {
    final InviteDetail inviteDetail;

    /**
     * 构造函数
     */
    InviteListLoadThread(InviteDetail inviteDetail) {
        this.inviteDetail = inviteDetail;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        json.put("selfId", AppState.userId);
        json.put("enabled", "1");
        json.put("loadFriendName", "true");
        // The 1-based page becomes an offset: page 2 with a pageSize of 10 starts at 10, and page
        // 1 always starts at 0.
        json.put("offset", (inviteDetail.listView.page - 1) * inviteDetail.listView.pageSize);
        json.put("limit", inviteDetail.listView.pageSize);

        String result = HttpHelper.requestPost(inviteDetail.context, AppState.apiBaseUrl + "/inviterService/loadMapList", json.toJSONString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = inviteDetail.handler.obtainMessage(1, data);
        inviteDetail.handler.sendMessage(msg);
    }
}
