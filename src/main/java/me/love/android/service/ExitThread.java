/*
 * Calls the user exit endpoint with a fixed body on a background thread and posts the response as
 * message 7. That message makes MessageHandler clear login data, close the socket and restart the
 * app.
 */
package me.love.android.service;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ExitThread extends Thread {

    final MainService service;

    ExitThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/userService/exit", "{'from':1}");
        Map map = new HashMap();
        map.put("result", result);
        Message messager = service.handler.obtainMessage(7, map);
        service.handler.sendMessage(messager);
    }
}
