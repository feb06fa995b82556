/*
 * Runs on a background thread and sends a new state for one or more of the current user's messages
 * to the unread-message endpoint. The raw reply is posted to chat.handler as message what 3.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class UnreadMsgUpdater extends Thread {

    UnreadMsgUpdater(Chat chat, int state, String ids) {
        this.chat = chat;
        this.state = state;
        this.ids = ids;
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("userId", AppState.userId);
        params.put("state", state);

        // A value without a comma is sent as a single "id", otherwise as "ids". For example, "12"
        // goes out as id and "12,15" as ids. A null ids throws here.
        if (ids.indexOf(",") == -1) {
            params.put("id", ids);
        } else {
            params.put("ids", ids);
        }

        String result = HttpHelper.requestPost(chat.context, AppState.apiBaseUrl + "/messageService/updateUnreadMsg", params.toString());

        Map<String, Object> map = new HashMap<>();
        map.put("result", result);

        Message msg = chat.handler.obtainMessage(3, map);
        chat.handler.sendMessage(msg);

    }

    private final Chat chat;
    private final String ids;
    private final int state;
}
