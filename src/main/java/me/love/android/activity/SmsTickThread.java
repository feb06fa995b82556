package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Asks the server to send the SMS code to the form's phone number; the raw reply goes to the
 * handler as what 1.
 */
class SmsTickThread extends Thread {
    final Register register;

    SmsTickThread(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        params.put("phone", register.registerParams.get("phone"));
        String result = HttpHelper.requestPost(register.context, AppState.apiBaseUrl + "/checkPhoneService/buildCode", params.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        Message msg = register.handler.obtainMessage(1, map);
        register.handler.sendMessage(msg);
    }
}
