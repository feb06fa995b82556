/*
 * Runs on a background thread and posts an edit for the selected attention record, sending its id
 * with enabled set to "2" to the attention edit endpoint. The raw response string is handed to
 * attentionYou.handler under the key "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttentionEditThread2 extends Thread {

    AttentionEditThread2(AttentionYou attentionYou) {
        this.attentionYou = attentionYou;
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("id", attentionYou.selectedItem.item.get("id"));
        params.put("enabled", "2");

        String result = HttpHelper.requestPost(attentionYou.context, AppState.apiBaseUrl + "/userAttentionService/edit", params.toString());

        Map<String, Object> map = new HashMap<>();
        map.put("result", result);

        // In AttentionListHandler2, code 2 is the branch that removes the row whose id the server
        // returns.
        Message msg = attentionYou.handler.obtainMessage(2, map);
        attentionYou.handler.sendMessage(msg);
    }

    private final AttentionYou attentionYou;
}
