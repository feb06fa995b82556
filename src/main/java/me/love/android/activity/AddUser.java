/*
 * Searches for another user by phone number or user id and lists the results through
 * SearchAdapter, with this activity as the adapter's listener. doSearch rejects empty input and
 * the user's own phone or id, then fills params and starts SearchThread. The friends list is the
 * one handed to the adapter. Choosing a result opens ShowUser. Choosing its chat goes through
 * Chat: this activity registers as Chat.listener and opens Msg when onChatUpdated fires.
 */
package me.love.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.SearchAdapter;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import app.util2.TextFilter;
import app.util.ErrorLogger;
import app.util.AppUtils;
import app.util2.StringUtil;

//添加好友
public class AddUser extends Activity implements SearchAdapter.SearchListener, Chat.OnChatUpdateListener{
	Context context;
	Handler handler = new AddUserHandler(this);

	private ImageView backIcon;
	private EditText keywordEdit;
	private Button searchButton;
	private ListView listView;
	SearchAdapter adapter;
	
	List friends = new JSONArray();
	/**
	 * The criterion of the search: "phone" or "id", set anew by each search.
	 */
	Map params = new JSONObject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_user);
		
		context = this;
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		backIcon = (ImageView) this.findViewById(R.id.backIcon);
		keywordEdit = (EditText) this.findViewById(R.id.keyword);
		searchButton = (Button) this.findViewById(R.id.search);
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new SearchAdapter(this, this, friends);
		adapter.setData(friends);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		backIcon.setOnClickListener(new UserBackListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
	
	final void search() {
		doSearch();
	}

	//点击用户时
	@Override
	public void onUserClick(String userId) {
		Intent intent = new Intent(this.context, ShowUser.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}
	
	//点击查看谜时
	@Override
	public void onMsgClick(SearchAdapter.SearchItem item) {
		Map data = item.data;
		// Msg shows the chat that Chat readies (Msg.chatData), as from ShowUser: the friend limit
		// first, then onChatUpdated opens it.
		String userId = data.get("id").toString();
		if (!LimitPrompts.checkFriendAdd(this, userId)) {
			return;
		}
		// Registered before openFriendChat so the update it triggers reaches onChatUpdated here.
		Chat.listener = this;
		Chat.instance.openFriendChat(userId);
	}

	@Override
	public void onChatUpdated() {
		// Cleared first so later chat updates do not start Msg again from this activity.
		Chat.listener = null;
		startActivity(new Intent(context, Msg.class));
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it is still this activity, so a listener set by another screen stays in
		// place.
		if (Chat.listener == this) {
			Chat.listener = null;
		}
		super.onDestroy();
	}
	
	private void doSearch() {
		String keyword = keywordEdit.getText().toString().trim();

		// The keyword is trimmed first, so surrounding spaces neither defeat the own-phone check
		// nor reach params.
		if(TextFilter.isEmpty(keyword)) {
			AppUtils.showErrorToast(context, "请输入查询条件");
		} else if(AppState.userInfo.get("phone").toString().equals(keyword)) {
			AppUtils.showErrorToast(context, "不能添加自己");
		} else {
			// A keyword that passes isPhoneNumber is sent as "phone". Anything else is treated as a user
			// id.
			params.clear();
			if(StringUtil.isPhoneNumber(keyword)) {
				params.put("phone", keyword);
			} else if(AppState.userId.equals(keyword)) {
				AppUtils.showErrorToast(context, "不能添加自己");
				return;
			} else {
			  params.put("id", keyword);
			}
			// A new SearchThread is started for each search that passes these checks.
			SearchThread thread = new SearchThread(this);
			thread.start();
		}
	}
}
