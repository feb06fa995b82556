/*
 * Sends the caller's request object to the load-new endpoint off the main thread and posts the
 * response as message 2. MessageHandler then compares the returned versionCode with the installed
 * one to decide whether to offer an update.
 */
package me.love.android.service;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class LoadNewThread extends Thread {

    final MainService service;
    final JSONObject requestObject;

    LoadNewThread(MainService service, JSONObject requestObject) {
        this.service = service;
        this.requestObject = requestObject;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/appService/loadNew", requestObject.toJSONString());
        Map map = new HashMap();
        map.put("result", result);
        Message messager = service.handler.obtainMessage(2, map);
        service.handler.sendMessage(messager);
    }
}
