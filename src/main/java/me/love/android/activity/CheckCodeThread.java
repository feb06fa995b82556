/*
 * Sends the phone and code held in the forgot-password screen's requestParams to the buildCode
 * endpoint on a background thread, then posts the raw response to its handler as what 2.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CheckCodeThread extends Thread {
    final ForgetPwd forgetPwd;

    CheckCodeThread(ForgetPwd pwd) {
        this.forgetPwd = pwd;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("phone", this.forgetPwd.requestParams.get("phone"));
        requestBody.put("code", this.forgetPwd.requestParams.get("code"));
        String response = HttpHelper.requestPost(this.forgetPwd.context, AppState.apiBaseUrl + "/checkPhoneService/buildCode", requestBody.toString());
        // The response is wrapped in a map so the handler reads it by the "result" key.
        Map result = new HashMap();
        result.put("result", response);
        Message msg = this.forgetPwd.handler.obtainMessage(2, result);
        this.forgetPwd.handler.sendMessage(msg);
    }
}
