/*
 * Logs in with a phone number and password plus device base info, from 1 and appType 1, on a
 * background thread. It posts the raw response as message 6, and MessageHandler then applies the
 * returned user data.
 */
package me.love.android.service;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.DeviceInfo;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class LoginThread extends Thread {

    final MainService service;
    final String phone, password;

    LoginThread(MainService service, String phone, String password) {
        this.service = service;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void run() {
        JSONObject requestObject = new JSONObject();
        requestObject.putAll(DeviceInfo.getBaseInfoJson(service));
        // Device fields go in first, so phone, password, from and appType overwrite any device
        // field with the same key.
        requestObject.put("phone", phone);
        requestObject.put("password", password);
        requestObject.put("from", 1);
        requestObject.put("appType", 1);
        String result = HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/userService/login", requestObject.toString());
        Map map = new HashMap();
        map.put("result", result);
        Message messager = service.handler.obtainMessage(6, map);
        service.handler.sendMessage(messager);
    }
}
