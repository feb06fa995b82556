package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.adapter.ChatAdapter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the group and chat state of one friend row of Contacts to the server; the raw response goes
 * to its handler as what 4, under "result".
 */
class SyncItemThread extends Thread {
	final Contacts contacts;
	final ChatAdapter.ChatItem item;

	SyncItemThread(Contacts contacts, ChatAdapter.ChatItem item) {
		this.contacts = contacts;
		this.item = item;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		params.put("id", item.data.get("id"));
		params.put("groupId", item.data.get("groupId"));
		params.put("chat", item.data.get("chat"));
		String result = HttpHelper.requestPost(contacts.getActivity(),
				AppState.apiBaseUrl + "/userFriendService/edit", params.toString());
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", result);
		Message msg = contacts.handler.obtainMessage(4, data);
		contacts.handler.sendMessage(msg);
	}
}
