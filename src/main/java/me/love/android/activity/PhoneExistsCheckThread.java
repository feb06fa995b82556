/*
 * Asks the server whether the entered phone number is already registered and posts the reply as
 * code 1. The registration handler then shows an error toast when the reply's json is "true", or
 * opens the code dialog otherwise.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Asks the server whether the phone number is already registered.
 */
class PhoneExistsCheckThread extends Thread {
    final RegisterPhone registerPhone;

    PhoneExistsCheckThread(RegisterPhone registerPhone) {
        this.registerPhone = registerPhone;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        // Only the phone field is sent; the image code is checked by the separate code 2 request.
        json.put("phone", registerPhone.phoneInput.getText().toString());

        String result = HttpHelper.requestPost(registerPhone.context, AppState.apiBaseUrl + "/userService/exists", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = registerPhone.handler.obtainMessage(1, data);
        registerPhone.handler.sendMessage(msg);
    }
}
