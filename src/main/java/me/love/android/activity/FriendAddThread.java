/*
 * Sends a friend request from the current user to friendId, in the group that Contact resolves for
 * 陌生人, with chat set to 1. The raw response goes to contact.handler as message what 2, in a map
 * under "result". The request runs on this thread, so call start rather than run.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求添加陌生人好友
 */
class FriendAddThread extends Thread {
	/** 外部实例 */
	final Contact contact;

	/** 好友id */
	final String friendId;
	
	/**
	 * 构造函数
	 */
	FriendAddThread(Contact contact, String friendId) {
		this.contact = contact;
		this.friendId = friendId;
	}

	@Override
	public void run() {
		JSONObject parameters = new JSONObject();
		parameters.put("groupId", this.contact.getGroupId("陌生人"));
		parameters.put("friendId", this.friendId);
		parameters.put("selfId", me.love.android.util.AppState.userId);
		parameters.put("chat", 1);

		String result =
				me.love.android.util.HttpHelper.requestPost(this.contact.context, 
						me.love.android.util.AppState.apiBaseUrl + "/userFriendService/add",
						parameters.toString());
		
		Map<String, String> msgMap = new HashMap<String, String>();
		msgMap.put("result", result);

		Message msg = this.contact.handler.obtainMessage(2, msgMap);
		this.contact.handler.sendMessage(msg);
	}
}
