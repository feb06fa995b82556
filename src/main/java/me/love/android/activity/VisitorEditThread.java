/*
 * Posts the pending entry of the visitor list back to the server with enabled set to "2" on a
 * worker thread. The reply goes to the handler as code 2, which removes the row whose id the
 * server returns.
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
 * 编辑我看过数据
 */
class VisitorEditThread extends Thread {
    final VisitorMe visitorMe;

    VisitorEditThread(VisitorMe visitorMe) {
        this.visitorMe = visitorMe;
    }

    /**
     * 执行
     */
    @Override
    public void run() {
        JSONObject json = new JSONObject();
        // pendingItem is read at run time, so it must already be set when the thread starts.
        json.put("id", visitorMe.pendingItem.item.get("id"));
        json.put("enabled", "2");

        String result = HttpHelper.requestPost(visitorMe.context, AppState.apiBaseUrl + "/userVisitorService/edit", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = visitorMe.handler.obtainMessage(2, data);
        visitorMe.handler.sendMessage(msg);
    }
}
