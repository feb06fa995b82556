package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Asks whether the form's phone number is already registered; the raw reply goes to the handler
 * as what 3.
 */
class RegisterThread extends Thread {
    final Register register;

    RegisterThread(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        params.put("phone", register.registerParams.get("phone"));
        String result = HttpHelper.requestPost(register.context, AppState.apiBaseUrl + "/userService/exists", params.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        Message msg = register.handler.obtainMessage(3, map);
        register.handler.sendMessage(msg);
    }
}
