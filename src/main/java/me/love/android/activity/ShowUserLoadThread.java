package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ShowUserLoadThread extends Thread {
    final ShowUser showUser;

    ShowUserLoadThread(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void run() {
        String responseText = HttpHelper.requestPost(this.showUser.context, AppState.apiBaseUrl + "/userService/loadShowUser", this.showUser.userId);
        Map<String, String> dataMap = new HashMap();
        dataMap.put("result", responseText);
        Message message = this.showUser.handler.obtainMessage(1, dataMap);
        this.showUser.handler.sendMessage(message);
    }
}
