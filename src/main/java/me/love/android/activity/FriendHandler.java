/*
 * Applies the server's contact responses to the Contact screen, choosing the action by msg.what.
 * It checks the response through MainService, unwraps "json" when needed, then changes
 * contact.groups, friends or others in place. For most codes it ends with contact.onDataChanged;
 * code 5 ends with a list refresh and a match toast.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.PrefUtil;
import app.util2.MapListUtils;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class FriendHandler extends Handler {
	
	final Contact contact;

	FriendHandler(Contact contact) {
		this.contact = contact;
	}

	public void handleMessage(Message msg) {
		try {
			// msg.obj must be a Map holding the raw response under "result"; any missing key or
			// bad cast is caught below and only logged.
			Map msgData = (Map) msg.obj;
			Map responseMap = JSON.parseObject(msgData.get("result").toString());

			// check response status
			if (!MainService.instance.checkResponse(contact.context, responseMap)) {
				// A rejected response stops the pull-to-refresh spinner and changes no data.
				contact.listView.setHeaderRefreshing(false);
				return;
			}

			// unwrap the "json" payload, except for contact matching results
			if (msg.what != 5) {
				// Code 5 is left unwrapped because its case reads "json" itself as a list, which
				// could not be cast to Map.
				responseMap = (Map) responseMap.get("json");
			}

			switch (msg.what) {
			case 1: {
				// Clearing and refilling keeps the same list objects, so anything holding a
				// reference to them sees the new data.
				contact.groups.clear();
				contact.groups.addAll((List<Map>) responseMap.get("group"));
				List<Map> friendList = (List<Map>) responseMap.get("friend");
				contact.friends.clear();
				contact.friends.addAll(friendList);
			}
				break;
			case 2:
				// Inserting at index 0 puts the new friend first. The friend counter goes up and
				// the listener is told.
				contact.friends.add(0, responseMap);
				AppState.incrementCounter(AppState.TYPE_FRIEND_NUM);
				contact.listener.onContactAdded(responseMap);
				break;
			case 3:
				// Merges the updated fields into the friend with the same id; an unknown id
				// changes nothing.
				Map friend = (Map) MapListUtils.findFirstMatch(contact.friends, "id", responseMap.get("id").toString());
				if (friend != null) {
					friend.putAll(responseMap);
				}
				break;
			case 4: {
				int position = MapListUtils.indexOfValue(contact.friends, "id", responseMap.get("id").toString());
				// -1 means the friend is not in the list; only a friend that was found is removed,
				// along with their chat.
				if (position != -1) {
					contact.friends.remove(position);
					Chat.instance.removeChat(responseMap.get("id").toString());
				}
			}
				break;
			case 5:
				List<Map> list = (List<Map>) responseMap.get("json");
				// The "contacts" sent with the request is saved to prefs. Matches are appended
				// without clearing, and the match count stored is the new size of others.
				PrefUtil.put("contacts", msgData.get("contacts").toString());
				contact.others.addAll(list);
				AppState.configMap.put("matchContactNum", contact.others.size());
				contact.loadContacts();
				break;
			}

			if (msg.what == 5) {
				contact.refreshList();
				// The toast shows only when the view is ready and at least one match exists.
				if (contact.viewReady && contact.others.size() > 0) {
					AppUtils.showInfoToast(contact.context, "为你匹配到 " + contact.others.size() + " 位好友");
				}
			} else {
				contact.onDataChanged();
			}
		} catch (Exception e) {
			ErrorLogger.log(contact.context, e);
		}
	}
}
