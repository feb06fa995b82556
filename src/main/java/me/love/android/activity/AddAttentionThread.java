/*
 * Sends a request, in the background, to add the user shown in a ShowUser screen to the current
 * user's attention list. The server's reply is then handed to that screen's handler on message
 * code 4.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AddAttentionThread extends Thread {
	final ShowUser owner;
	AddAttentionThread(ShowUser owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// The body names the target as owner.userId and the requester as AppState.userId, so both
		// must be set before start() is called.
		JSONObject params = new JSONObject();
		params.put("userId", owner.userId);
		params.put("createBy", AppState.userId);
		String url = AppState.apiBaseUrl + "/userAttentionService/add";
		String result = HttpHelper.requestPost(owner.context, url, params.toString());
		// The raw reply string is wrapped in a map under "result", which is the shape the screen
		// handlers unwrap.
		Map map = new HashMap();
		map.put("result", result);
		Message msg = owner.handler.obtainMessage(4, map);
		owner.handler.sendMessage(msg);
	}
}
