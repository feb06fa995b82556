/*
 * Posts the device's base info, tagged with type 2 and from 1, to the user add endpoint on a
 * background thread. It then hands the raw response string to the service handler as message 4,
 * inside a map under "result". MessageHandler parses that response and passes its "json" part to
 * setUser.
 */
package me.love.android.service;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.DeviceInfo;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AddUserThread extends Thread {

    final MainService service;

    AddUserThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        JSONObject requestObject = new JSONObject();
        requestObject.putAll(DeviceInfo.getBaseInfoJson(service.context));
        requestObject.put("type", 2);
        requestObject.put("from", 1);
        String result = HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/userService/add", requestObject.toJSONString());
        Map map = new HashMap();
        map.put("result", result);
        Message messager = service.handler.obtainMessage(4, map);
        service.handler.sendMessage(messager);
    }
}
