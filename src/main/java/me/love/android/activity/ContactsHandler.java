package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.service.MainService;

/**
 * Results for Contacts: 1 the groups and friends, 2 a friend added (its chat opens), 3 the pending
 * group move, 4 one friend row changed.
 */
class ContactsHandler extends Handler {
	final Contacts contacts;

	ContactsHandler(Contacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Map data = (Map) msg.obj;
			Map response = JSON.parseObject(data.get("result").toString());
			if (!MainService.instance.checkResponse(contacts.getActivity(), response)) {
				contacts.listView.hideHeader();
				return;
			}
			Map json = (Map) response.get("json");
			switch (msg.what) {
			case 1: {
				contacts.groups.clear();
				contacts.groups.addAll((List) json.get("group"));
				contacts.friends.clear();
				contacts.friends.addAll((List) json.get("friend"));
				// The blacklist holds the friends of the group named 黑名单.
				contacts.blacklist.clear();
				Map black = (Map) MapListUtils.findFirstMatch(contacts.groups, "name", "黑名单");
				if (black != null) {
					contacts.blacklist.addAll(MapListUtils.filterByValue(contacts.friends, "groupId", black.get("id").toString()));
				}
				contacts.listView.hideHeader();
				break;
			}
			case 2:
				contacts.friends.add(0, json);
				Chat.instance.onContactAdded(json);
				break;
			case 3:
				contacts.pendingItem.data.putAll(contacts.pendingJson);
				contacts.pendingItem = null;
				contacts.pendingJson = null;
				break;
			case 4: {
				Map friend = (Map) MapListUtils.findFirstMatch(contacts.friends, "id", json.get("id").toString());
				if (friend != null) {
					friend.putAll(json);
				}
				break;
			}
			}
			if (contacts.adapter != null) {
				contacts.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ErrorLogger.log(contacts.getActivity(), e);
		}
	}
}
