/*
 * Fragment that lists nearby users. loadNearby checks the fine location permission and asks
 * MainService for a location with this fragment as callback. onLocation may then start
 * NearbyLoadThread with that info. viewReady is checked before views are touched in
 * checkLocationPermission, refreshList, loadNearby and onLocation, since loadNearby already runs
 * in the constructor. pendingRefresh defers refreshList until onResumeRefresh. A popup sets
 * genderFilter to 1, 2 or 0 and reloads.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.NearbyUserAdapter;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyFragment;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.SwipeListView;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util2.MapListUtils;

public class NearbyUser extends MyFragment implements SwipeListView.RefreshListener, NearbyUserAdapter.UserClickListener, View.OnClickListener, MainService.LocationCallback {
  /** 流加载 */
  List userList = new ArrayList();
  /** 消息处理 */
  @SuppressLint("HandlerLeak")
  Handler handler = new NearbyUserHandler(this);
  /** 页面 */
  private View rootView;
  /**
   * Header banner, shown only when AppState.vipLevel is 1. Tapping it opens VipExplain.
   */
  private LinearLayout vipBannerView;
  /**
   * Shown while the location permission is missing and hidden once it is granted.
   * checkLocationPermission updates it.
   */
  private LinearLayout gpsBox;
  private Button openGpsButton;
  SwipeListView swipeList;
  /** 上下文 */
  Context context = Index.instance;
  /** 性别 */
  int genderFilter;
  /** 实例 */
  public static NearbyUser instance;
  /** 是否需要重新加载 */
  boolean needsReload;
  /** 附近的人弹出窗口 */
  private AlphaPopupWindow filterPopup;
  /**
   * Created on the first denied permission result and reused for later denials.
   */
  MsgDialog permissionDialog;

  /** 恢复时刷新列表（是否待刷新） */
  private boolean pendingRefresh;
  /** 视图是否已创建 */
  private boolean viewReady;

  /**
   * 构造函数
   */
  public NearbyUser() {
    // Each new NearbyUser overwrites the static instance, so it points to the latest one built.
    instance = this;
    // Default gender filter is 2 when sex is 1, otherwise 1. The popup can later set 0
    // for all.
    genderFilter = AppState.sex == 1 ? 2 : 1;
    // Runs with context still set to Index.instance, since onActivityCreated() has not replaced it yet.
    loadNearby();
  }

  /**
   * 设置监听事件
   */
  private void setListeners() {
    vipBannerView.setOnClickListener(this);
    openGpsButton.setOnClickListener(this);
  }

  /**
   * 检查定位权限
   */
  private boolean checkLocationPermission() {
    // The same op and permission pair is requested from onClick when the open button is tapped.
    boolean hasLocationPermission = DeviceInfo.hasPermissionGranted(context, "android:fine_location", "android.permission.ACCESS_FINE_LOCATION");
    // When called from the constructor, gpsBox is not inflated yet, so only the result is
    // returned.
    if (viewReady) {
      gpsBox.setVisibility(hasLocationPermission ? View.GONE : View.VISIBLE);
    }
    return hasLocationPermission;
  }

  /**
   * 刷新列表
   */
  final void refreshList() {
    // Before the views exist, nothing happens and pendingRefresh keeps its value, so a later call
    // can still refresh.
    if (!viewReady) return;
    pendingRefresh = false;
    vipBannerView.setVisibility(AppState.vipLevel == 1 ? View.VISIBLE : View.GONE);
    swipeList.getAdp().notifyDataSetChanged();
    swipeList.setHeaderRefreshing(false);
    boolean hasLocation = MapListUtils.allFieldsPresent(MainService.nearbyInfo, "latitude,longitude");
    swipeList.setFooterStatus(View.GONE, hasLocation ? "" : "已为你找到了" + userList.size() + "位附近的人");
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    // 页面
    vipBannerView = (LinearLayout) rootView.findViewById(R.id.vipBanner);
    gpsBox = (LinearLayout) rootView.findViewById(R.id.gpsBox);
    openGpsButton = (Button) rootView.findViewById(R.id.open);
    // 下拉刷新视窗
    swipeList = (SwipeListView) rootView.findViewById(R.id.swipe);
    swipeList.setOnRefreshListener(this);
    // Footer loading is off, but setFooterStatus still sets the footer text in refreshList and
    // onLocation.
    swipeList.setFooterEnabled(false);
    // 设置适配器
    NearbyUserAdapter adp = new NearbyUserAdapter(this, userList);
    swipeList.setAdp(adp);
    // Set last, after swipeList and its adapter exist, so code guarded by viewReady can rely on
    // them.
    viewReady = true;
  }

  /**
   * 初始化附近的人弹出窗口
   */
  private void initFilterPopup() {
    LinearLayout popupView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nearby_user_win, null);
    LinearLayout maleBox = (LinearLayout) popupView.findViewById(R.id.male);
    LinearLayout femaleBox = (LinearLayout) popupView.findViewById(R.id.female);
    LinearLayout alignBox = (LinearLayout) popupView.findViewById(R.id.all);
    maleBox.setOnClickListener(this);
    femaleBox.setOnClickListener(this);
    alignBox.setOnClickListener(this);
    // Width is 80% of half the screen. For a 1080 px screen, 1080 / 2 = 540 and 540 * 0.8 = 432.
    filterPopup = new AlphaPopupWindow(getActivity(), popupView, (int) (AppUtils.screenWidth / 2 * 0.8D), LinearLayout.LayoutParams.WRAP_CONTENT, true);
  }

  /**
   * 显示GPS定位权限对话框
   */
  private void showGpsDialog() {
    // Built once and reused; its confirm button runs RateAppListener with this fragment.
    if (permissionDialog == null) {
      permissionDialog = new MsgDialog(context);
      permissionDialog.setConfirmText("开启权限");
      permissionDialog.setMsg("定位权限被禁用\n请到应用信息->>权限管理中开启");
      permissionDialog.setConfirmListener(new RateAppListener(this));
    }
    permissionDialog.show();
  }

  /**
   * 如有待刷新则刷新列表
   */
  public void onResumeRefresh() {
    if (pendingRefresh) {
      refreshList();
    }
  }

  /**
   * 加载附近用户
   */
  public void loadNearby() {
    // With permission, a location is requested and the header spinner starts. Without it, the
    // spinner is stopped so the list does not stay refreshing.
    if (checkLocationPermission()) {
      MainService.instance.startLocation(true, this);
      if (viewReady) swipeList.setHeaderRefreshing(true);
    } else if (viewReady) {
      swipeList.setHeaderRefreshing(false);
    }
  }

  /**
   * 显示弹出窗口
   */
  public void showFilterPopup() {
    // filterPopup is built in onCreateView, so this needs the view to exist first.
    filterPopup.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 2, AppUtils.titleBarHeight);//2是水平偏移量
  }

  /**
   * 当前tab为附近的人时刷新列表，否则标记待刷新
   */
  public void onVisibleRefresh() {
    if (Index.currentTab == 2) {
      refreshList();
    } else {
      pendingRefresh = true;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.vipBanner:
        AppUtils.startActivity(getActivity(), VipExplain.class);
        break;
      case R.id.open:
        // Request code 1 is the one matched in onRequestPermissionsResult.
        DeviceInfo.requestPermission(this, "android:fine_location", "android.permission.ACCESS_FINE_LOCATION", 1);
        break;
      case R.id.male:
        filterPopup.dismissPopup();
        // Each choice dismisses the popup, sets genderFilter (1, 2, or 0 for all) and reloads with
        // it.
        this.genderFilter = 1;
        this.loadNearby();
        break;
      case R.id.female:
        filterPopup.dismissPopup();
        this.genderFilter = 2;
        this.loadNearby();
        break;
      case R.id.all:
        filterPopup.dismissPopup();
        this.genderFilter = 0;
        this.loadNearby();
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // 友盟统计
    MobclickAgent.onPageStart(NearbyUser.class.getName());
    if (needsReload) {
      // Cleared before reloading, so one set flag gives exactly one reload.
      needsReload = false;
      loadNearby();
    }
  }

  /**
   * 获取附近的人
   */
  private void fetchNearby(Map info) {
    // Each call starts a new NearbyLoadThread with the location map from onLocation.
    NearbyLoadThread thread = new NearbyLoadThread(this, info);
    thread.start();
  }

  @Override
  public void onLocation(Map info) {
    if (MapListUtils.allFieldsPresent(info, "latitude,longitude")) {
      if (viewReady) {
        swipeList.setHeaderRefreshing(false);
        swipeList.setFooterStatus(View.GONE, "");
      }
    } else {
      fetchNearby(info);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // From here on, context is the host activity instead of Index.instance.
    context = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.nearby_user, container, false);
    // initViews must run first. It sets the views and viewReady that setListeners, refreshList and
    // checkLocationPermission depend on.
    initViews();
    setListeners();
    initFilterPopup();
    // Draws whatever userList holds so far, then syncs gpsBox with the current permission.
    refreshList();
    checkLocationPermission();
    return rootView;
  }

  /**
   * 回调权限处理结果
   */
  @TargetApi(23)
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 1 with at least one result is handled; an empty result array, as on an
    // interrupted request, does nothing.
    if (requestCode == 1 && grantResults != null && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 已授权
        loadNearby();
      } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        // 未授权
        showGpsDialog();
      }
    }
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reruns the full path: permission check, then location, then load.
    loadNearby();
  }

  @Override
  public void onUserClick(NearbyUserAdapter.UserViewHolder userHolder) {
    // The clicked row's data goes to ShowUser as its toString text in the json extra.
    AppUtils.startActivityWithExtra(getActivity(), ShowUser.class, "json", userHolder.data.toString());
  }
}
