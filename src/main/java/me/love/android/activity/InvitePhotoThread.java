/*
 * Asks the server, in the background, to invite the user shown in ShowUser to upload a photo. The
 * reply is posted to that screen's handler on message code 6.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class InvitePhotoThread extends Thread {
	final ShowUser owner;
	InvitePhotoThread(ShowUser owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		JSONObject params = new JSONObject();
		// The recipient is the shown user and createBy is the current user. The fuserId field is
		// filled from AppState.defaultType as it stands.
		params.put("tuserId", owner.userId);
		params.put("fuserId", AppState.defaultType);
		params.put("createBy", AppState.userId);
		String url = AppState.apiBaseUrl + "/messageService/inviteUploadPhoto";
		String result = HttpHelper.requestPost(owner.context, url, params.toString());
		// The reply is wrapped under "result", like the other ShowUser requests.
		Map map = new HashMap();
		map.put("result", result);
		Message msg = owner.handler.obtainMessage(6, map);
		owner.handler.sendMessage(msg);
	}
}
