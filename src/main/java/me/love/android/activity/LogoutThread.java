/*
 * Posts Logout's params, as their toString text, to the logout endpoint on a worker thread and
 * hands the raw reply to the logout handler as message code 1.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.HttpHelper;
import me.love.android.util.AppState;

/**
 * Sends the logout request to the server.
 */
class LogoutThread extends Thread {
    final Logout logout;

    LogoutThread(Logout logout) {
        this.logout = logout;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(logout.context, AppState.apiBaseUrl + "/userService/logout", logout.params.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = logout.handler.obtainMessage(1, data);
        logout.handler.sendMessage(msg);
    }
}
