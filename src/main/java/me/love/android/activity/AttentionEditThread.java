/*
 * Runs on a worker thread to post the selected entry of the attention list back to the server with
 * enabled set to "2". It then hands the raw reply to the screen's handler as message code 2, and
 * that branch removes the row.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Updates a record's enabled state on the server.
 * 编辑我有关注数据
 */
class AttentionEditThread extends Thread {
    final AttentionMe attentionMe;

    AttentionEditThread(AttentionMe attentionMe) {
        this.attentionMe = attentionMe;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        // selectedItem is read when the thread runs, not when it is built, so it must already
        // point at the row being edited.
        json.put("id", attentionMe.selectedItem.item.get("id"));
        json.put("enabled", "2");

        String result = HttpHelper.requestPost(attentionMe.context, AppState.apiBaseUrl + "/userAttentionService/edit", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);//传递我有关注数据
        //传递消息
        Message msg = attentionMe.handler.obtainMessage(2, data);
        attentionMe.handler.sendMessage(msg);
    }
}
