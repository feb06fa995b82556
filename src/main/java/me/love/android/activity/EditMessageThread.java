/*
 * Hides the Msg page's current message for the current user by posting its id with an enabled flag
 * of 2 to the message-edit endpoint. It then passes the response to the page handler as message 3,
 * in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util2.TextFilter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class EditMessageThread extends Thread {
    final Msg msg;

    EditMessageThread(Msg msgPage) {
        msg = msgPage;
    }

    public void run() {
        JSONObject json = new JSONObject();
        json.put("id", msg.currentItem.data.get("id").toString());
        // Hide the message on the sender's or the receiver's side
        if (TextFilter.equalsAsString(msg.currentItem.data.get("fuserId"), AppState.userId)) {
            json.put("fenabled", 2);
        } else {
            json.put("tenabled", 2);
        }
        String apiUrl = AppState.apiBaseUrl + "/messageService/edit";
        String result = HttpHelper.requestPost(msg.context, apiUrl, json.toString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        Message message = msg.handler.obtainMessage(3, map);
        msg.handler.sendMessage(message);
    }
}
