/*
 * Requests interests on a background thread. It posts a JSON body with enabled 1, offset 1 and
 * limit 999 to the loadInterests endpoint, then hands the raw reply string to the owner's handler
 * as message code 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class InterestLoadThread extends Thread {
    final EditInterest owner;

    InterestLoadThread(EditInterest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("enabled", 1);
        jsonObject.put("offset", 1);
        jsonObject.put("limit", 999);
        String json = HttpHelper.requestPost(owner.context, AppState.apiBaseUrl + "/interestService/loadInterests", jsonObject.toString());
        // The network call completes before the message is built, so each run sends exactly one
        // message, with the reply in obj.
        Message message = owner.handler.obtainMessage(1, json);
        owner.handler.sendMessage(message);
    }

}
