/*
 * Lists invite records in a pull-to-refresh SwipeListView. The items list is shared with a
 * FriendRecordAdapter. Each load starts an InviteListLoadThread, which reports back to
 * InviteDetailHandler through the handler field. The first load runs at creation and later loads
 * run on each refresh, but only while the list reports more data.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.adapter.FriendRecordAdapter;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.SwipeListView;

/**
 * 显示邀请记录
 */
public class InviteDetail extends MyActivity implements View.OnClickListener, SwipeListView.RefreshListener {

    Context context;

    private ImageView backIcon;
    /**
     * The same list object is passed to the adapter in setupAdapter, so changes made to it show up
     * in the list view.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    SwipeListView listView;

    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new InviteDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.invite_detail);
        context = this;

        // 加载控件并绑定监听器
        findViews();
        bindListeners();
        setupAdapter();

        // 加载邀请记录
        loadData();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void setupAdapter() {
        // 初始化适配器
        FriendRecordAdapter aaItem = new FriendRecordAdapter(this, items);
        listView.setAdp(aaItem);
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        listView = (SwipeListView) findViewById(R.id.swipe);
    }

    private void loadData() {
        // Once the list sets hasMore to false, further loads and refreshes start no thread.
        if (!listView.hasMore) {
            return;
        }
        new InviteListLoadThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon: {
                finish();
                break;
            }
        }
    }

    /**
     * A pull refresh reuses loadData, so it also stops when hasMore is false.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
