/*
 * Background thread that fetches one page of the user's enabled credit records, with credit names,
 * and posts the raw response string to CreditDetail's handler as message 1 under the key "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CreditListLoader extends Thread {
    final CreditDetail detail;

    CreditListLoader(CreditDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        JSONObject obj = new JSONObject();
        obj.put("enabled", "1");
        obj.put("userId", AppState.userId);
        obj.put("loadCreditName", "true");
        // page is 1-based. For example, page 3 with pageSize 10 gives offset 20.
        obj.put("offset", (this.detail.listView.page - 1) * this.detail.listView.pageSize);
        obj.put("limit", this.detail.listView.pageSize);
        // The POST blocks this worker thread, not the UI. The screen only sees the outcome through
        // the handler message below.
        String response = HttpHelper.requestPost(this.detail.context, AppState.apiBaseUrl + "/userCreditService/loadMapList", obj.toJSONString());
        Map result = new HashMap();
        result.put("result", response);
        Message msg = this.detail.handler.obtainMessage(1, result);
        this.detail.handler.sendMessage(msg);
    }
}
