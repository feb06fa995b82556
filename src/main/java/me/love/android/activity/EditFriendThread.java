/*
 * Posts the given body text, unchanged, to the friend-edit endpoint on a background thread. It
 * delivers the response to the Msg page's handler as message 5, wrapped in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class EditFriendThread extends Thread {
    final Msg owner;
    final String body;

    EditFriendThread(final Msg msgPage, String bodyText) {
        owner = msgPage;
        body = bodyText;
    }

    public void run() {
        String apiUrl = AppState.apiBaseUrl + "/userFriendService/edit";
        String result = HttpHelper.requestPost(owner.context, apiUrl, body);
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        Message message = owner.handler.obtainMessage(5, map);
        owner.handler.sendMessage(message);
    }
}
