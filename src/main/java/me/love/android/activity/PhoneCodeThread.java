/*
 * Requests a phone verification code on a worker thread. It posts the phone and image code stored
 * in AppState.userInfo to the check-phone service and sends the reply to registerPhoneCode.handler
 * as what 1, under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util2.TextFilter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class PhoneCodeThread extends Thread {

    RegisterPhoneCode registerPhoneCode;

    PhoneCodeThread(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    public void run() {
        JSONObject json = new JSONObject();
        json.put("phone", AppState.userInfo.get("phone"));
        json.put("code", AppState.userInfo.get("imgCode"));
        // createBy is added only when the stored user id is not blank; otherwise the request
        // carries just the phone and code.
        if (!TextFilter.isBlank(AppState.userInfo.get("id")))
            json.put("createBy", AppState.userInfo.get("id"));
        String result = HttpHelper.requestPost(registerPhoneCode.context,
                AppState.apiBaseUrl + "/checkPhoneService/buildCode", json.toJSONString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = registerPhoneCode.handler.obtainMessage(1, data);
        registerPhoneCode.handler.sendMessage(msg);
    }

}
