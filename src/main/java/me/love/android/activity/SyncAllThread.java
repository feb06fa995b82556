package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the whole pending friend record of Contacts (its copy with the new group) to the server;
 * the raw response goes to its handler as what 3, under "result".
 */
class SyncAllThread extends Thread {
	final Contacts contacts;

	SyncAllThread(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(contacts.getActivity(),
				AppState.apiBaseUrl + "/userFriendService/edit", contacts.pendingJson.toString());
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", result);
		Message msg = contacts.handler.obtainMessage(3, data);
		contacts.handler.sendMessage(msg);
	}
}
