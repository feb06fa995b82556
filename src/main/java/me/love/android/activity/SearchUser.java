/*
 * Shows a refreshable list of users, loading pages on a LoadUsersThread and opening a profile or a
 * chat from list callbacks. onRefresh and onLoadMore set loadMode and page before calling
 * loadUsers, which does nothing unless needRefresh is true. New search criteria come back as JSON
 * in a result for request code 1 and trigger a refresh. Opening a chat makes this activity Chat's
 * static listener until the chat is ready or the activity is destroyed.
 */
package me.love.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.UserListAdapter;
import me.love.android.adapter.UserListAdapter.UserItem;
import me.love.android.adapter.UserListAdapter.UserListListener;
import app.util.ErrorLogger;
import me.love.android.util.LimitPrompts;
import me.love.android.widget.RefreshListView;

public class SearchUser extends Activity implements UserListListener,RefreshListView.OnRefreshListener,Chat.OnChatUpdateListener{
	RefreshListView listView;	
	UserListAdapter adapter;
	List items = new ArrayList();
	
	int page = 1;
	int pageSize = 20;
	/**
	 * 0 marks a refresh and 1 marks a load-more request.
	 */
	int loadMode = 0;
	boolean needRefresh = true;
	
	/**
	 * Search criteria; replaced as a whole by the JSON received in onActivityResult.
	 */
	public Map searchParams = new HashMap();
	
	Handler handler = new SearchUserHandler(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_user);  
             
        ((ImageView)findViewById(R.id.backIcon)).setOnClickListener(new SearchUserBackListener(this));
        ((TextView)findViewById(R.id.select)).setOnClickListener(new SearchUserSelectListener(this));
        
        listView = (RefreshListView)findViewById(R.id.listView);    
        
        adapter = new UserListAdapter(this,this,items);   
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        
        loadUsers();
	}

	private void loadUsers(){
		// onRefresh sets needRefresh back to true but onLoadMore does not, so another page loads
		// only while the flag is still true.
		if(!needRefresh){
			return;
		}
		new LoadUsersThread(this).start();
	}
		
	@Override
	public void onTouchDown(){

	}
	
	@Override
	public void onRefresh() {
		loadMode = 0;
		needRefresh = true;
		loadUsers();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		// The page number is advanced before loading, so the first load-more asks for page 2.
		page++;
		loadUsers();
	}
	@Override
	public void openUser(String itemId) {
		Intent intent = new Intent(this,ShowUser.class);
		intent.putExtra("userId", itemId);
		startActivity(intent);
	}
	@Override
	public void openMessage(UserItem item) {
	Map user = item.data;
		
		// Msg shows the chat that Chat readies (Msg.chatData), as from ShowUser: the friend limit
		// first, then onChatUpdated opens it.
		String userId = user.get("id").toString();
		// When the friend-limit check fails, no listener is set and no chat is opened.
		if(!LimitPrompts.checkFriendAdd(this, userId)){
			return;
		}
		Chat.listener = this;
		Chat.instance.openFriendChat(userId);
		
	}

	@Override
	public void onChatUpdated() {
		Chat.listener = null;
		startActivity(new Intent(this,Msg.class));
	}

	@Override
	protected void onDestroy() {
		// Clears the static listener only if it still points here, so a listener set by another
		// screen stays in place.
		if (Chat.listener == this) {
			Chat.listener = null;
		}
		super.onDestroy();
	}

	
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){  
        super.onActivityResult(requestCode,resultCode,data);  
       // Other request codes and non-OK results are ignored, and data is read only for an OK
       // result.
       if(requestCode==1&&resultCode==Activity.RESULT_OK){

    	   searchParams = JSON.parseObject(data.getStringExtra("json")); 
    	   
    	   onRefresh();
       }


   }
	
		
}
