/*
 * Handles friend-list replies for the Chat screen on the main thread. It parses the "result" JSON
 * and checks it through MainService. It then either replaces chat.chatList with the "friend" list
 * (what 1) or removes the entry whose "id" matches the returned id (what 2). In both cases it ends
 * by calling chat.refreshList; exceptions are only logged.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.service.MainService;

class ChatFriendHandler extends Handler {

    ChatFriendHandler(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            Map<String, Object> info = JSON.parseObject(obj.get("result").toString());
            if (!MainService.instance.checkResponse(chat.context, info)) {
                chat.listView.setHeaderRefreshing(false);
                return;
            }

            // Both branches read this "json" object. For any other message code the list is left
            // unchanged but is still refreshed.
            Map<String, Object> json = (Map<String, Object>) info.get("json");

            switch (msg.what) {
                case 1:
                    chat.chatList.clear();
                    chat.chatList.addAll( (List<Map<String, Object>>) json.get("friend") );
                    break;

                case 2:
                    int index = MapListUtils.indexOfValue(chat.chatList, "id", json.get("id").toString());
                    // An index of -1 is treated as no match, so the removal is skipped instead of
                    // throwing.
                    if (index != -1) {
                        chat.chatList.remove(index);
                    }
                    break;

            }

            chat.refreshList();
        } catch (Exception e) {
            ErrorLogger.log(chat.context, e);
        }
    }

    private final Chat chat;
}
