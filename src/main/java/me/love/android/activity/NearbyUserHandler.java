/*
 * Receives the nearby-user list reply for NearbyUser and replaces the shown list with it.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import me.love.android.service.MainService;
import app.util.ErrorLogger;

class NearbyUserHandler extends Handler {
	final NearbyUser owner;
	NearbyUserHandler(NearbyUser owner) {
		this.owner = owner;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = (Map) msg.obj;
			// msg.obj is expected to be a map whose "result" holds the raw reply string, which is
			// then parsed as JSON.
			map = JSON.parseObject(map.get("result").toString());
			if (!MainService.instance.checkResponse(owner.context, map)) {
				// On a failed response check the pull-to-refresh header is stopped, so the spinner
				// does not keep running.
				owner.swipeList.setHeaderRefreshing(false);
				return;
			}
			if (msg.what == 1) {
				List userList = (List) map.get("json");
				// The list is cleared and refilled rather than appended. Every reply therefore
				// replaces the previous one.
				owner.userList.clear();
				owner.userList.addAll(userList);
				owner.refreshList();
			}
		} catch (Exception e) {
			ErrorLogger.handle(owner.context, e);
		}
	}
}
