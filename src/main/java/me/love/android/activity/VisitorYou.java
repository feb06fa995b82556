/*
 * Lists the users the current user has visited in a paged swipe list, with a long-press popup
 * whose delete option starts VisitorEditThread2. Loading runs on VisitorListLoader, and the
 * results reach the UI through the VisitorListHandler2 created here, which shares visitedList and
 * pendingItem with the background work.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.adapter.FragmentUserListAdapter;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeListView;

public class VisitorYou extends MyFragment implements View.OnClickListener, SwipeListView.RefreshListener,
        FragmentUserListAdapter.UserListActionListener {

    //region Fields
    Context context;

    private AlphaPopupWindow popupWindow;

    private View rootView;

    SwipeListView listView;
    /**
     * The list is given to the adapter in initViews, so entries added to it appear in the swipe
     * list.
     */
    List visitedList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new VisitorListHandler2(this);

    /**
     * The row long-pressed last, kept for the delete action.
     */
    FragmentUserListAdapter.UserListViewHolder pendingItem;

    //endregion

    //region Methods
    private void loadVisitors() {
        Thread visitorsUpdateThread = new VisitorEditThread2(this);
        visitorsUpdateThread.start();
    }

    private void initPopup() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout menuView = (LinearLayout) mInflater.inflate(R.layout.win_del, null);

        LinearLayout del = (LinearLayout) menuView.findViewById(R.id.del);
        LinearLayout cancel = (LinearLayout) menuView.findViewById(R.id.cancel);
        del.setOnClickListener(this);
        cancel.setOnClickListener(this);

        int width = AppUtils.screenWidth / 2;
        popupWindow = new AlphaPopupWindow(getActivity(), menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Unlike VisitorMe, this leaves the page and page size of listView as they are, and stops once
     * hasMore is false.
     */
    private void refreshList() {
        if (!listView.hasMore) return;
        VisitorListLoader listLoader = new VisitorListLoader(this);
        listLoader.start();
    }

    @SuppressWarnings("unchecked")
    protected void initViews() {
        listView = (SwipeListView) rootView.findViewById(R.id.swipe);
        listView.setOnRefreshListener(this);
        // Must run before refreshList, which reads listView.hasMore.
        FragmentUserListAdapter adapter = new FragmentUserListAdapter(this, visitedList);
        listView.setAdp(adapter);
    }

    //endregion

    @Override
    public void onPause() {
        // Depends on onCreateView having built the popup before the fragment pauses.
        popupWindow.dismiss();
        super.onPause();
    }

    //region Event handlers
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete closes the popup, then starts the edit thread; cancel only closes the popup.
            case R.id.del:
                popupWindow.dismissPopup();
                loadVisitors();
                break;
            case R.id.cancel:
                popupWindow.dismissPopup();
                break;
        }
    }

    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews and initPopup must run before refreshList and any long-press, since those need
        // listView and popupWindow.
        rootView = inflater.inflate(R.layout.visitor_you, container, false);
        context = getActivity();
        initViews();
        initPopup();
        refreshList();
        return rootView;
    }

    @Override
    public void onUserClick(Map user) {
        // Opens the profile with the user map serialized to JSON as the "json" extra.
        AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", JSON.toJSONString(user));
    }

    //region Implementation
    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onItemLongClick(me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder viewHolder) {
        // Stores the row and opens the popup at the last touch point, offset down by half the
        // title bar height.
        pendingItem = viewHolder;
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START,
                (int) listView.lastTouchX, (int) listView.lastTouchY + AppUtils.titleBarHeight / 2);
    }
    //endregion
}
