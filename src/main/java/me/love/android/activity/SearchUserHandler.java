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
 * Puts a page from LoadUsersThread (what 1) into the list. A refresh replaces the items, a
 * load-more appends; a short page means there is nothing more to load.
 */
@SuppressLint("HandlerLeak")
class SearchUserHandler extends Handler {
	final SearchUser searchUser;

	SearchUserHandler(SearchUser searchUser) {
		this.searchUser = searchUser;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = (Map) msg.obj;
			map = JSON.parseObject(map.get("result").toString());
			searchUser.listView.hideHeader();
			if (!MainService.instance.checkResponse(searchUser, map)) {
				return;
			}
			if (msg.what == 1) {
				List users = (List) map.get("json");
				if (searchUser.loadMode == 0) {
					searchUser.page = 1;
					searchUser.items.clear();
				}
				searchUser.items.addAll(users);
				searchUser.adapter.notifyDataSetChanged();
				if (users.size() < searchUser.pageSize) {
					searchUser.needRefresh = false;
					searchUser.listView.showLoadComplete();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(searchUser, e);
		}
	}
}
