package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Adds a stranger to the given group of Contacts; the raw response goes to its handler as what 2,
 * under "result".
 */
class AddFriendThread extends Thread {
	final Contacts contacts;
	final String friendId;
	final String groupId;

	AddFriendThread(Contacts contacts, String friendId, String groupId) {
		this.contacts = contacts;
		this.friendId = friendId;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		params.put("groupId", groupId);
		params.put("friendId", friendId);
		params.put("selfId", AppState.userId);
		params.put("chat", 1);
		String result = HttpHelper.requestPost(contacts.getActivity(),
				AppState.apiBaseUrl + "/userFriendService/add", params.toString());
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", result);
		Message msg = contacts.handler.obtainMessage(2, data);
		contacts.handler.sendMessage(msg);
	}
}
