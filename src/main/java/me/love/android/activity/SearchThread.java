package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Looks up users by the "phone" or "id" in addUser.params and sends the raw reply to the handler
 * as what 1.
 */
class SearchThread extends Thread {
	final AddUser addUser;

	SearchThread(AddUser addUser) {
		this.addUser = addUser;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(addUser.context, AppState.apiBaseUrl + "/userService/loadMapList", addUser.params.toString());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		Message msg = addUser.handler.obtainMessage(1, map);
		addUser.handler.sendMessage(msg);
	}
}
