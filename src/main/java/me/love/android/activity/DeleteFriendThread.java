/*
 * Posts the selected contact's id, selfId and friendId to delFriend off the main thread. The raw
 * response goes to contact.handler as what 4, wrapped in a map under "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class DeleteFriendThread extends Thread {
        final Contact contact;

        DeleteFriendThread(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void run() {
            JSONObject json = new JSONObject();
            // The ids are read from contact.selectedItem when the thread runs, so they reflect the
            // selection at that moment.
            json.put("id", contact.selectedItem.item.get("id"));
            json.put("selfId", contact.selectedItem.item.get("selfId"));
            json.put("friendId", contact.selectedItem.item.get("friendId"));
            String url = AppState.apiBaseUrl + "/userFriendService/delFriend";
            String result = HttpHelper.requestPost(contact.context,url, json.toJSONString());
            Map map = new HashMap();
            map.put("result", result);
            Message msg = contact.handler.obtainMessage(4, map);
            contact.handler.sendMessage(msg);
        }
    }
