package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MsgGroupEditThread extends Thread {
    final Msg msg;
    final String groupId;

    MsgGroupEditThread(Msg msg, String groupId) {
        this.msg = msg;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        JSONObject postData = new JSONObject();
        postData.put("id", Msg.chatData.get("id"));
        postData.put("groupId", this.groupId);
        String responseText = HttpHelper.requestPost(this.msg.context, AppState.apiBaseUrl + "/userFriendService/edit", postData.toJSONString());
        Map<String, String> dataMap = new HashMap();
        dataMap.put("result", responseText);
        Message message = this.msg.handler.obtainMessage(4, dataMap);
        this.msg.handler.sendMessage(message);
    }
}
