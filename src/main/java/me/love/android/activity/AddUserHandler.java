package me.love.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

/**
 * Shows the users found by SearchThread (what 1) in the list.
 */
@SuppressLint("HandlerLeak")
class AddUserHandler extends Handler {
	final AddUser addUser;

	AddUserHandler(AddUser addUser) {
		this.addUser = addUser;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = (Map) msg.obj;
			map = JSON.parseObject(map.get("result").toString());
			if (!MainService.instance.checkResponse(addUser.context, map)) {
				return;
			}
			if (msg.what == 1) {
				// Each search replaces the earlier results.
				addUser.friends.clear();
				List users = (List) map.get("json");
				addUser.friends.addAll(users);
				addUser.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ErrorLogger.log(addUser.context, e);
		}
	}
}
