/*
 * Asks the server to update the current user's visitor state on a worker thread and posts the
 * reply as code 3. That handler branch sets the local visitor reminder count to 0 and refreshes
 * the reminder badges.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Thread for updating the user's visitor state on the server.
 */
class VisitorStateUpdateThread extends Thread {
    final VisitorMe visitorMe;

    VisitorStateUpdateThread(VisitorMe visitorMe) {
        this.visitorMe = visitorMe;
    }
    //执行线程
    @Override
    public void run() {
        JSONObject json = new JSONObject();
        json.put("userId", AppState.userId);//用户id

        String result = HttpHelper.requestPost(visitorMe.context, AppState.apiBaseUrl + "/userVisitorService/updateState", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = visitorMe.handler.obtainMessage(3, data);//获得消息
        visitorMe.handler.sendMessage(msg);//发送消息
    }
}
