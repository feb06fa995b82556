/*
 * Posts a JSON body built by the caller to the friend update endpoint on a worker thread and hands
 * the reply to the chat handler as message code 2.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends a friend's user and message update to the server.
 */
class ChatUpdateThread extends Thread {
    final Chat chat;
    final JSONObject json;

    ChatUpdateThread(Chat chat, JSONObject json) {
        this.chat = chat;
        this.json = json;
    }

    @Override
    public void run() {
        // The body is serialized only when the thread runs, so changes made to json before then
        // still go out.
        String result = HttpHelper.requestPost(chat.context, AppState.apiBaseUrl + "/userFriendService/updateUserAndMsg", json.toJSONString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = chat.handler.obtainMessage(2, data);
        chat.handler.sendMessage(msg);
    }
}
