/*
 * Loads the user's chat list in a single request of at most 500 entries from offset 0, asking the
 * server to include user details and message counts. The raw reply goes to the chat handler as
 * message code 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads the user's conversations from the server.
 */
class ChatLoadThread extends Thread {
    final Chat chat;

    ChatLoadThread(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        json.put("chat", 1);
        json.put("enabled", 1);
        json.put("offset", 0);
        // There is no paging here: one call with a fixed limit of 500.
        json.put("limit", 500);
        json.put("loadUser", "true");
        json.put("loadMsgNum", "true");
        json.put("selfId", AppState.userId);

        String result = HttpHelper.requestPost(chat.context, AppState.apiBaseUrl + "/userFriendService/loadChat", json.toJSONString());

        Map<String, Object> data = new HashMap<String, Object>();

        //请求得到的数据, JSON字符串
        data.put("result", result);

        Message msg = chat.handler.obtainMessage(1, data);
        chat.handler.sendMessage(msg);
    }
}
