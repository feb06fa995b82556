/*
 * Posts an edit of one friend entry off the main thread and sends the raw response to
 * contact.handler as what 3, wrapped in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class FriendEditThread extends Thread {
        final Contact contact;
        final String userId;
        final String groupId;
        final String chat;

        FriendEditThread(Contact contact, String userId, String groupId, String chat) {
            this.contact = contact;
            this.userId = userId;
            this.groupId = groupId;
            this.chat = chat;
        }

        @Override
        public void run() {
            String url = AppState.apiBaseUrl + "/userFriendService/edit";
            JSONObject json = new JSONObject();
            json.put("id", userId);
            // groupId and chat are sent only when non-null, so a caller changes just one of them
            // by passing null for the other.
            if (groupId != null) {
                json.put("groupId", groupId);
            }
            if (chat != null) {
                json.put("chat", chat);
            }
            String result = HttpHelper.requestPost(contact.context,url, json.toJSONString());
            Map map = new HashMap();
            map.put("result", result);
            Message msg = contact.handler.obtainMessage(3, map);
            contact.handler.sendMessage(msg);
        }
    }
