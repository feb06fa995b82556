/*
 * Asks userService/exists on a background thread whether the QQ number in detail.profileData is
 * taken. The reply goes under "result" to RegisterDetail's handler as message 2, which
 * RegisterDetailHandler treats as the QQ check.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class QqExistsCheckThread extends Thread {
    final RegisterDetail detail;

    QqExistsCheckThread(RegisterDetail detail) {
        super();
        this.detail = detail;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        params.put("qq", detail.profileData.get("qq"));
        String result = HttpHelper.requestPost(detail.context, AppState.apiBaseUrl + "/userService/exists", params.toString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = detail.handler.obtainMessage(2, data);
        detail.handler.sendMessage(msg);
    }
}
