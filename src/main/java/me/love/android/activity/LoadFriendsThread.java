/*
 * Fetches the current user's friend list on a worker thread by posting a fixed query (enabled 1,
 * offset 0, limit 500, loadUser, AppState.userId) to the friend service. The raw reply is wrapped
 * in a map under "result" and sent to contact.handler as what 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class LoadFriendsThread extends Thread {

    Contact contact;

    LoadFriendsThread(Contact contact) {
        this.contact = contact;
    }

    public void run() {
        JSONObject json = new JSONObject();
        json.put("enabled", 1);
        json.put("offset", 0);
        json.put("limit", 500);
        json.put("loadUser", "true");
        json.put("userId", AppState.userId);
        String result = HttpHelper.requestPost(contact.context,
                AppState.apiBaseUrl + "/userFriendService/loadData",
                json.toJSONString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        Message msg = contact.handler.obtainMessage(1, data);
        contact.handler.sendMessage(msg);
    }

}
