/*
 * Fragment that shows the user's friends, groups and blacklist through ChatAdapter in a
 * pull-to-refresh list, and acts as the adapter's, the list's and Chat's listener. Loading and
 * syncing run on worker threads that receive this fragment. ContactsLoadThread runs on
 * construction, on view creation and on refresh, SyncItemThread runs per item, and SyncAllThread
 * runs after a group move. The static instance is set by the Index constructor, and index supplies
 * the context for the activities it starts.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.ChatAdapter;
import me.love.android.adapter.ChatAdapter.ChatItem;
import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.widget.RefreshListView;

public class Contacts extends Fragment implements ChatAdapter.ChatListener, RefreshListView.OnRefreshListener, Chat.OnChatUpdateListener{
	Handler handler = new ContactsHandler(this);
	private View rootView;
	public static Contacts instance;
	
	Index index;
	RefreshListView listView;
	
	public static Msg msgActivity;
	
	public List friends = new ArrayList();
	public List groups = new ArrayList();
	List blacklist = new ArrayList();
	
	/**
	 * Set by onMoveGroup just before syncAll: the item being moved, and a copy of its data
	 * carrying the target groupId.
	 */
	Map pendingJson;
	ChatItem pendingItem;
	
	public Contacts() {
	}
	
	public static Contacts getInstance() {
		return instance;
	}
	
	/**
	 * reload starts here before any view exists, and initList reloads again once the list and
	 * adapter are in place.
	 */
	@SuppressLint("ValidFragment")
	public Contacts(Index index) {
		this.index = index;
		instance = this;
		
		reload();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.contacts, container,false);
		initList();
		
		return rootView;
	}
	
	public ChatAdapter adapter;
	protected void initList() {
		listView = (RefreshListView) rootView.findViewById(R.id.listView);
		listView.setHorMoveEnable(true);
		// The adapter is given the same friends, groups and blacklist list objects that this
		// fragment holds.
		adapter = new ChatAdapter(getActivity(), this, friends, groups, blacklist);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		reload();
	}
	
	//加载好友列表
	public void reload() {
		ContactsLoadThread thread = new ContactsLoadThread(this);
		thread.start();
	}
	
	//同步好友的更改
	private void syncItem(ChatAdapter.ChatItem item) {
		SyncItemThread thread = new SyncItemThread(this, item);
		thread.start();
	}
	
	//同步好友
	private void syncAll() {
		SyncAllThread thread = new SyncAllThread(this);
		thread.start();
	}

	//点击msg后, 跳转到chat界面
	public void openChat(String friendId) {
		// A friend already in friends is handed to Chat.instance.onContactAdded. An unknown id
		// starts AddFriendThread with the id of the group named "陌生人", which must be present in
		// groups.
		int friendIndex = MapListUtils.indexOfValue(friends, "friendId", friendId);
		Map friend = null;
		if(friendIndex != -1) {
			friend = (Map) friends.get(friendIndex);
			Chat.instance.onContactAdded(friend);
		} else {
			int groupIndex = MapListUtils.indexOfValue(groups, "name", "陌生人");
			Map group = (Map) groups.get(groupIndex);
			String groupId = group.get("id").toString();
			AddFriendThread thread = new AddFriendThread(this, friendId, groupId);
			thread.start();
		}
	}
	
	//下拉刷新
	@Override
	public void onRefresh() {
		reload();
	}
	@Override
	public void onTouchDown() {
	}

	//上拉加载更多，目前关闭了
	@Override
	public void onLoadMore() {
	}

	//发出同步好友变更的执行方法
	@Override
	public void onItemSync(ChatItem item) {
		syncItem(item);
	}

	//点击进入谜
	@Override
	public void onMsgClick(ChatItem item) {
		// Msg shows the chat that Chat readies (Msg.chatData); onChatUpdated then opens it.
		Chat.listener = this;
		Chat.instance.openFriendChat(item.data.get("friendId").toString());
	}

	@Override
	public void onChatUpdated() {
		Chat.listener = null;
		startActivity(new Intent(index, Msg.class));
	}

	//点击进入用户界面
	@Override
	public void onUserClick(ChatItem item) {
		Intent intent = new Intent(index, ShowUser.class);
		intent.putExtra("userId", item.data.get("friendId").toString());
		startActivity(intent);
	}

	//发出同步友组变更的执行方法
	@Override
	public void onMoveGroup(ChatItem item) {
		// The action text "拉 黑", including its space, picks the group named "黑名单", and any other
		// text picks "陌生人". The chosen name must exist in groups.
		int groupIndex = 0;
		if(item.actionText.getText().toString().equals("拉 黑")) {
			groupIndex = MapListUtils.indexOfValue(groups, "name", "黑名单");
		} else {
			groupIndex = MapListUtils.indexOfValue(groups, "name", "陌生人");
		}
		Map group = (Map) groups.get(groupIndex);
		pendingItem = item;
		pendingJson = JSONObject.parseObject(item.data.toString()); //拷贝一份
		// Only the copy gets the new groupId, so item.data itself is not changed here.
		pendingJson.put("groupId", group.get("id").toString());
		
		syncAll();
	}

	public void onAddClick(ImageView addIcon) {
		startActivity(new Intent(getActivity(), AddUser.class));		
	}
	
	/**
	 * Returns false when the friend is unknown or its groupId matches no group, and true only when
	 * that group's name is "黑名单".
	 */
	public boolean isBlocked(String friendId) {
		int friendIndex = MapListUtils.indexOfValue(this.friends, "friendId", friendId);
		if(friendIndex == -1 ) {
			return false;
		}
		Map friend= (Map) this.friends.get(friendIndex);
		int groupIndex = MapListUtils.indexOfValue(groups, "id", friend.get("groupId").toString());
		String groupName = groupIndex == -1 ? "" : ((Map) groups.get(groupIndex)).get("name").toString();
		return groupName.equals("黑名单");
	}
	
	/**
	 * Returns the map held in friends itself, or null when no entry has that friendId.
	 */
	public Map findFriend(String friendId) {
		int index = MapListUtils.indexOfValue(friends, "friendId", friendId);
		if(index == -1) {
			return null;
		} else {
			return (Map) friends.get(index);
		}
	}
}
