/*
 * Asks the userService exists endpoint about the phone in the forgot-password screen's
 * requestParams on a background thread, then posts the raw response under "result" to its handler
 * as what 3.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ExistsCheckThread extends Thread {
    final ForgetPwd forgetPwd;

    ExistsCheckThread(ForgetPwd pwd) {
        this.forgetPwd = pwd;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        JSONObject requestBody = new JSONObject();
        // Only the phone is sent, unlike the buildCode request, which also sends the code.
        requestBody.put("phone", this.forgetPwd.requestParams.get("phone"));
        String response = HttpHelper.requestPost(this.forgetPwd.context, AppState.apiBaseUrl + "/userService/exists", requestBody.toString());
        Map result = new HashMap();
        result.put("result", response);
        Message msg = this.forgetPwd.handler.obtainMessage(3, result);
        this.forgetPwd.handler.sendMessage(msg);
    }
}
