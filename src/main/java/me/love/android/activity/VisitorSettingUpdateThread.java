/*
 * Sends the caller's params map, as its toString text, to the visitor setting endpoint on a worker
 * thread. The reply goes to the settings handler as code 2, whose branch records the visitor flag
 * from Setting.visitorOn.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Thread for updating the user's visitor setting on the server.
 */
class VisitorSettingUpdateThread extends Thread {
    final Setting setting;
    final Map params;

    VisitorSettingUpdateThread(Setting setting, Map params) {
        this.setting = setting;
        this.params = params;
    }

    @Override
    public void run() {
        //发送请求
        String result = HttpHelper.requestPost(setting.context, AppState.apiBaseUrl + "/userService/updateVisitor", params.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);//获得服务器结果
        //获得消息
        Message msg = setting.handler.obtainMessage(2, data);
        setting.handler.sendMessage(msg);//发送消息
    }
}
