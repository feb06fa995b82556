/*
 * Fills the shared AppState.userInfo map with fixed registration fields and device info on a
 * background thread. It posts the map to the register endpoint and sends the response to the
 * handler as message 5.
 */
package me.love.android.service;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import app.util.DeviceInfo;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class RegisterThread extends Thread {

    final MainService service;

    RegisterThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // userInfo must already hold a phone entry; otherwise this throws on the worker thread and
        // no message is posted.
        AppState.userInfo.put("from", 1);
        AppState.userInfo.put("type", 2);
        AppState.userInfo.put("clearingCycle", 1);
        AppState.userInfo.put("appType", 1);
        // Both username and code are set to the phone number.
        AppState.userInfo.put("username", AppState.userInfo.get("phone").toString());
        AppState.userInfo.put("code", AppState.userInfo.get("phone").toString());
        AppState.userInfo.put("nationId", 1000000000);
        AppState.userInfo.put("nationName", "");
        // Device info is merged last, so it overwrites any earlier field with the same key.
        AppState.userInfo.putAll(DeviceInfo.getBaseInfoJson(service.context));
        String result = HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/userService/register", JSON.toJSONString(AppState.userInfo));
        Map map = new HashMap();
        map.put("result", result);
        Message messager = service.handler.obtainMessage(5, map);
        service.handler.sendMessage(messager);
    }
}
