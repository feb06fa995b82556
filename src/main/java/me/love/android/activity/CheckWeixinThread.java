/*
 * Asks the server, in the background, whether the weixin value entered during registration already
 * exists. The reply is posted to RegisterDetail's handler on message code 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CheckWeixinThread extends Thread {
	final RegisterDetail registerDetail;
	CheckWeixinThread(RegisterDetail registerDetail) {
		this.registerDetail = registerDetail;
	}
	@Override
	public void run() {
		JSONObject params = new JSONObject();
		// The value comes from the static RegisterDetail.profileData, so it must be filled in
		// before the thread starts. A missing entry is sent as whatever get returns.
		params.put("weixin", RegisterDetail.profileData.get("weixin"));
		String url = AppState.apiBaseUrl + "/userService/exists";
		String result = HttpHelper.requestPost(registerDetail.context, url, params.toString());
		// The reply is wrapped under "result", matching the shape used by the other request
		// threads.
		Map map = new HashMap();
		map.put("result", result);
		Message msg = registerDetail.handler.obtainMessage(1, map);
		registerDetail.handler.sendMessage(msg);
	}
}
