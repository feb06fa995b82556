/*
 * Opens a friend's chat from an intent. The json extra gives the friend id, and the activity
 * registers itself as Chat's listener. When the chat updates, it unregisters, opens Msg.chatData
 * and finishes.
 */
package me.love.android.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import app.util.AppUtils;

public class MsgNotify extends MyActivity implements Chat.OnChatUpdateListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.msg);
        Map chatData = JSON.parseObject(getIntent().getStringExtra("json"));
        // 设置消息监听
        Chat.listener = this;
        Chat.instance.openFriendChat(chatData.get("id").toString());
    }

    @Override
    public void onChatUpdated() {
        // 清空消息监听
        Chat.listener = null;
        Chat.instance.openMessage(Msg.chatData);
        finish();
    }
}
