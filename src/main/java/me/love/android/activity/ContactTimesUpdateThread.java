/*
 * Sends the caller's params map to the contact-times endpoint on a worker thread and posts the
 * reply to the settings handler as code 1. That branch stores Setting.contactTimes into the cached
 * user info.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Thread for updating the user's contact times on the server.
 */
class ContactTimesUpdateThread extends Thread {
    final Setting setting;
    final Map params;

    ContactTimesUpdateThread(Setting setting, Map params) {
        this.setting = setting;
        this.params = params;
    }

    @Override
    public void run() {
        // The request body is whatever params.toString() produces.
        String result = HttpHelper.requestPost(setting.context, AppState.apiBaseUrl + "/userService/updateContactTimes", params.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = setting.handler.obtainMessage(1, data);
        setting.handler.sendMessage(msg);
    }
}
