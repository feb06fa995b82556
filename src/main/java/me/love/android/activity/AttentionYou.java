/*
 * Fragment page listing the users the current user follows, in a pull-to-refresh list backed by
 * `userList` and `FragmentUserAdapter`. `onCreateView` inflates the layout, wires the list, builds
 * a delete popup once and requests the first rows. A long press stores the row in `selectedItem`
 * and shows the popup at the touch point; its delete action starts `AttentionEditThread2`. Tapping
 * a row opens `ShowUser` with the row serialized as JSON in the "json" extra.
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
import me.love.android.adapter.FragmentUserAdapter;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeListView;

public class AttentionYou extends MyFragment implements View.OnClickListener, SwipeListView.RefreshListener, FragmentUserAdapter.FragmentUserActionListener {
    SwipeListView swipeList;
    Context context;
    /**
     * Raw row list shared with the list adapter; a row is passed as the user map to `onUserClick`.
     */
    List userList = new ArrayList();
    private AlphaPopupWindow popupWindow;
    FragmentUserAdapter.FragmentUserViewHolder selectedItem;
    private View rootView;
    @SuppressLint("HandlerLeak")
    Handler handler = new AttentionListHandler2(this);

    /**
     * 取消关注
     */
    private void loadFollowing() {
        // Starts `AttentionEditThread2`, which can read the long-pressed row from `selectedItem`.
        new AttentionEditThread2(this).start();
    }

    /**
     * 创建取消关注的菜单
     */
    private void showDeleteWindow() {
        // Created once per view creation at half the screen width; `onPause` dismisses it, so it
        // must exist before pause.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.win_del, null);
        LinearLayout del = (LinearLayout) layout.findViewById(R.id.del);
        LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.cancel);
        del.setOnClickListener(this);
        cancel.setOnClickListener(this);
        popupWindow = new AlphaPopupWindow(getActivity(), layout, AppUtils.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * 加载关注的列表
     */
    private void refreshList() {
        // Each refresh, including the first, does nothing once the list reports no more rows.
        if (!swipeList.hasMore) {
            return;
        }
        new AttentionListLoader(this).start();
    }

    protected void initViews() {
        swipeList = (SwipeListView) rootView.findViewById(R.id.swipe);
        swipeList.setOnRefreshListener(this);
        FragmentUserAdapter adapter = new FragmentUserAdapter(this, userList);
        swipeList.setAdp(adapter);
    }

    @Override
    public void onPause() {
        // Hides the menu so it does not stay open over a paused page.
        popupWindow.dismiss();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.del:
                popupWindow.dismissPopup();
                loadFollowing();
                break;
            case R.id.cancel:
                popupWindow.dismissPopup();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.attention_you, container, false);
        context = getActivity();
        // The list must be wired before `refreshList`, which reads its `hasMore` flag.
        initViews();
        showDeleteWindow();
        refreshList();
        return rootView;
    }

    @Override
    public void onUserClick(Map user) {
        AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", JSON.toJSONString(user));
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onItemLongClick(FragmentUserAdapter.FragmentUserViewHolder item) {
        selectedItem = item;
        // Opens at the list's last recorded touch point, moved down by half the title bar height.
        popupWindow.showAtLocation(rootView, Gravity.START | Gravity.TOP, (int) swipeList.lastTouchX, (int) swipeList.lastTouchY + AppUtils.titleBarHeight / 2);
    }

}
