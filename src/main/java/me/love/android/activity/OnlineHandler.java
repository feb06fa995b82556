/*
 * Receives paged user-list replies for the Online screen and feeds them into its grid.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import me.love.android.service.MainService;
import app.util.ErrorLogger;

class OnlineHandler extends Handler {
	final Online online;
	OnlineHandler(Online online) {
		this.online = online;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = (Map) msg.obj;
			// The raw reply is unwrapped from "result" in msg.obj and parsed as JSON.
			map = JSON.parseObject(map.get("result").toString());
			if (!MainService.instance.checkResponse(online.context, map)) {
				// A failed check stops the refresh header and leaves the current items untouched.
				online.gridList.setHeaderRefreshing(false);
				return;
			}
			if (msg.what == 1) {
				List users = (List) map.get("json");
				// Only page 1 clears the items first, so a refresh starts over. Later pages are
				// appended to what is already loaded.
				if (online.gridList.page == 1) online.itemList.clear();
				online.gridList.appendData(users);
			}
		} catch (Exception e) {
			ErrorLogger.handle(online.context, e);
		}
	}
}
