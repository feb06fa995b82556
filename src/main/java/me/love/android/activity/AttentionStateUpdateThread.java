/*
 * Tells the server to update the attention state for the current user, then posts the reply as
 * message code 3. That handler branch zeroes the local attention reminder count and refreshes the
 * reminder badges.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Thread for updating the user's attention state on the server.
 * 更新拉取有关注
 */
class AttentionStateUpdateThread extends Thread {
    final AttentionMe attentionMe;

    AttentionStateUpdateThread(AttentionMe attentionMe) {
        this.attentionMe = attentionMe;
    }
    //运行
    @Override
    public void run() {
        JSONObject json = new JSONObject();
        json.put("userId", AppState.userId);

        String result = HttpHelper.requestPost(attentionMe.context, AppState.apiBaseUrl + "/userAttentionService/updateState", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);//更新后数据

        // Code 3 is what routes this reply to the reminder-clearing branch rather than to the list
        // branches.
        Message msg = attentionMe.handler.obtainMessage(3, data);//更新后数据
        attentionMe.handler.sendMessage(msg);
    }
}
