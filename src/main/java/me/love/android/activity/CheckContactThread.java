/*
 * Posts the page's payParams JSON to the contact-check endpoint on a background thread. It hands
 * the response string, wrapped in a map under "result", to the page's handler as message 7, the
 * code that ShowUserHandler routes to handleContactInfo.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CheckContactThread extends Thread {
    final ShowUser page;

    CheckContactThread(ShowUser showUserPage) {
        page = showUserPage;
    }

    public void run() {
        String result = HttpHelper.requestPost(page.context, AppState.apiBaseUrl + "/lookContactService/checkLookContact", page.payParams.toString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        Message message = page.handler.obtainMessage(7, map);
        page.handler.sendMessage(message);
    }
}
