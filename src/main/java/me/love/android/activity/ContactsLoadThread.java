package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads the groups and friends for Contacts off the UI thread; the raw response goes to its
 * handler as what 1, under "result".
 */
class ContactsLoadThread extends Thread {
	final Contacts contacts;

	ContactsLoadThread(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void run() {
		JSONObject json = new JSONObject();
		json.put("enabled", 1);
		json.put("offset", 0);
		json.put("limit", 500);
		json.put("loadUser", "true");
		json.put("userId", AppState.userId);
		String result = HttpHelper.requestPost(contacts.getActivity(),
				AppState.apiBaseUrl + "/userFriendService/loadData", json.toJSONString());
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("result", result);
		Message msg = contacts.handler.obtainMessage(1, data);
		contacts.handler.sendMessage(msg);
	}
}
