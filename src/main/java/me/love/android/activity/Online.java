/*
 * Fragment that shows online users in a three-column grid. loadOnlineList starts
 * LoadSearchListThread only while gridList.hasMore is true. resetAndLoad sets page 1 and hasMore
 * before loading again. searchWhere holds the search conditions: they are read from preferences in
 * onCreateView and replaced by the SearchWhere result. The search screen opens only for users who
 * are verified, have detailState 1 and credit of at least 600. Others get a popup with one button
 * per condition. Tab changes use pendingRefresh to defer a reload until onResumeRefresh.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.OnlineAdapter;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.SwipeGridView;
import app.util.AppUtils;
import app.util.PrefUtil;
import app.util2.TextFilter;

public class Online extends MyFragment implements SwipeGridView.RefreshCallback, OnlineAdapter.OnlineItemClickListener, View.OnClickListener {
  /** 流加载 */
  List itemList = new ArrayList();
  /** 消息处理 */
  @SuppressLint("HandlerLeak")
  Handler handler = new OnlineHandler(this);
  /** 页面 */
  private View rootView;
  /**
   * Its hasMore and page fields hold the paging state that resetAndLoad resets.
   */
  SwipeGridView gridList;
  /** 上下文 */
  Context context = Index.instance;
  /** 实例 */
  public static Online instance;
  /** 搜索条件 */
  JSONObject searchWhere;
  /** 在线用户弹出层 */
  private AlphaPopupWindow popupWindow;
  /** 按钮 */
  private Button identityButton, detailButton, creditButton;
  /** 搜索按钮 */
  private ImageView searchBar;

  /** 恢复时刷新列表（是否待刷新） */
  private boolean pendingRefresh;
  /** 视图是否已创建 */
  private boolean viewReady;

  /**
   * 构造函数
   */
  public Online() {
    // Each new Online replaces the static instance.
    instance = this;
  }

  /**
   * 重置并加载
   */
  private void resetAndLoad() {
    // Before onCreateView there is no gridList, so this returns without clearing pendingRefresh.
    if (!viewReady) return;
    pendingRefresh = false;
    // Both paging fields are reset first; otherwise loadOnlineList would return early once hasMore
    // had become false.
    gridList.hasMore = true;
    gridList.page = 1;
    loadOnlineList();
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    // 搜索条件
    searchBar = (ImageView) rootView.findViewById(R.id.searchBar);
    searchBar.setOnClickListener(this);
    // 下拉刷新视窗
    gridList = (SwipeGridView) rootView.findViewById(R.id.swipe);
    gridList.setOnRefreshListener(this);
    gridList.getGridView().setNumColumns(3);
    // 设置适配器
    OnlineAdapter adp = new OnlineAdapter(this, itemList);
    gridList.setAdp(adp);
    viewReady = true;
  }

  /**
   * 还有更多时加载在线列表
   */
  private void loadOnlineList() {
    // While hasMore is false nothing starts; in this class only resetAndLoad sets it back to true.
    if (!gridList.hasMore) return;
    LoadSearchListThread loadThread = new LoadSearchListThread(this);
    loadThread.start();
  }

  /**
   * 如有待刷新则重置并加载
   */
  public void onResumeRefresh() {
    if (pendingRefresh) {
      resetAndLoad();
    }
  }

  /**
   * 条件都满足时打开搜索条件，否则弹出提示窗口
   */
  public void showSearchPopup() {
    boolean verified = LimitPrompts.isVerified();
    // parseIntOr falls back to 0, so a missing or unparsable detailState counts as incomplete.
    boolean hasDetail = TextFilter.parseIntOr(AppState.userInfo.get("detailState"), 0) == 1;
    // For example, credit 599 fails this check and 600 passes.
    boolean hasCredit = AppState.credit >= 600;
    if (verified && hasDetail && hasCredit) {
      // Request code 1 matches the check in onActivityResult.
      AppUtils.startFragmentForResult(this, SearchWhere.class, 1);
    } else {
      // The popup and its buttons are built on first need and reused. Their states are refreshed
      // below on every call.
      if (popupWindow == null) {
        LinearLayout popupView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.online_win, null);
        identityButton = (Button) popupView.findViewById(R.id.identityBtn);
        detailButton = (Button) popupView.findViewById(R.id.detailBtn);
        creditButton = (Button) popupView.findViewById(R.id.creditBtn);
        identityButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        creditButton.setOnClickListener(this);
        // Width is 80% of the screen; for example, 1080 px gives 864.
        popupWindow = new AlphaPopupWindow(getActivity(), popupView, (int) (AppUtils.screenWidth * 0.8D), LinearLayout.LayoutParams.WRAP_CONTENT, true);
      }
      // A met condition disables its button and labels it done, so only missing steps can be
      // tapped.
      identityButton.setEnabled(!verified);
      detailButton.setEnabled(!hasDetail);
      creditButton.setEnabled(!hasCredit);
      identityButton.setText(verified ? "已认证" : "去认证");
      detailButton.setText(hasDetail ? "已完善" : "去完善");
      creditButton.setText(hasCredit ? "已完成" : "去提升");
      popupWindow.showAtLocation(gridList.getRootView(), Gravity.CENTER, 0, 0);
    }
  }

  /**
   * 当前tab为在线时重置并加载，否则标记待刷新
   */
  public void onTabSelected() {
    if (Index.currentTab == 0) {
      resetAndLoad();
    } else {
      pendingRefresh = true;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.searchBar:
        showSearchPopup();
        break;
      case R.id.identityBtn:
        popupWindow.dismissPopup();
        // Identity state 1 stops here with a toast and does not open AttestIdentity.
        if (LimitPrompts.getIdentityState() == 1) {
          AppUtils.showInfoToast(context, "认证资料正在审核中...");
          return;
        }
        AppUtils.startActivity(getActivity(), AttestIdentity.class);
        break;
      case R.id.detailBtn:
        popupWindow.dismissPopup();
        AppUtils.startActivity(getActivity(), EditUser.class);
        break;
      case R.id.creditBtn:
        popupWindow.dismissPopup();
        // Credit is passed as a string extra; for example, 550 becomes "550".
        AppUtils.startActivityWithExtra(getActivity(), CreditExplain.class, "credit", AppState.credit + "");
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.online, container, false);
    initViews();
    // Saved conditions are read from preferences, defaulting to an empty object. The load thread
    // reads them, so they are read before it starts.
    searchWhere = JSON.parseObject(PrefUtil.getString("searchWhere", "{}"));
    loadOnlineList();
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh calls loadOnlineList directly and leaves page and hasMore as they are.
    loadOnlineList();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 1 replaces searchWhere and reloads from page 1; a cancel keeps
    // the old conditions.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      searchWhere = JSON.parseObject(data.getStringExtra("json"));
      resetAndLoad();
    }
  }

  @Override
  public void onItemClick(Map item) {
    // The tapped item's map goes to ShowUser as its toString text in the json extra.
    AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", item.toString());
  }
}
