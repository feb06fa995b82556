package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads one page of users matching searchUser.searchParams and sends the raw reply to the handler
 * as what 1. A refresh (loadMode 0) always asks for the first page.
 */
class LoadUsersThread extends Thread {
	final SearchUser searchUser;

	LoadUsersThread(SearchUser searchUser) {
		this.searchUser = searchUser;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		int page = searchUser.loadMode == 0 ? 1 : searchUser.page;
		Map<String, Object> params = new JSONObject();
		params.putAll(searchUser.searchParams);
		params.put("offset", (page - 1) * searchUser.pageSize);
		params.put("limit", searchUser.pageSize);
		String result = HttpHelper.requestPost(searchUser, AppState.apiBaseUrl + "/userService/loadMapList", params.toString());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		Message msg = searchUser.handler.obtainMessage(1, map);
		searchUser.handler.sendMessage(msg);
	}
}
