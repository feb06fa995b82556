/*
 * Lets the user write a post with text, up to nine chosen photos and a nearby place, and runs the
 * photo upload steps from this activity. onCreate binds views and clicks, then initData reads the
 * chosen paths from the launching intent, and refreshGrid rebuilds imageList from imagePaths,
 * adding the add-icon placeholder while there is room. send checks the text and starts a submit
 * thread. The photo steps share imageIndex and currentFile: uploadCurrent reuses or fetches a
 * cached copy of the photo at imageIndex, and advanceUpload moves on until finishWithResult closes
 * the screen with result code 1. Worker threads report back through handler.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.Poi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringUtil;
import app.util2.TextFilter;
import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.widget.EditTextWithFace;
import me.love.android.widget.Input;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.ImagePreviewGridAdapter;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.ViewPager;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * 写动态
 */
public class AddMood extends MyActivity implements ImagePreviewGridAdapter.ItemActionListener, View.OnClickListener {

	private ScrollView scrollView;

	/** 我在哪里?控件 */
	private RelativeLayout addrLayout;
	/** 地址文本 */
	TextView addrView;

	/** 输入框 */
	private EditTextWithFace editText;

	/**  输入栏 */
	private Input inputBar;

	private GridView gridView;

	/** 照片查看器 */
	private ViewPager photoPager;

	/** 图片列表适配器 */
	private ImagePreviewGridAdapter adapter;

	/** 关闭控件 */
	private TextView cancelView;

	/** 发送按钮 */
	private TextView sendView;

	/** 最多选取图片个数 */
	private int maxImages = 9;

	/** 图片集合(地址集合) */
	private List<String> imageList = new ArrayList<>();

	JSONObject imageParams = new JSONObject();

	String tempPath;

	/** 当前上传图片的下标 */
	int imageIndex = 0;

	/** handler */
	@SuppressLint("HandlerLeak")
	Handler handler = new AddMoodHandler(this);

	/** this */
	Context context;

	/** 找位置AlertDialog*/
	ConfirmBottomBoxDialog addrDialog;

	/** 选取的图片,返回的图片信息 */
	List<String> imagePaths;
	/**
	 * Reused by send through AppUtils.showProgressDialog, and dismissed in finishWithResult and
	 * onDestroy.
	 */
	ProgressDialog progressDialog;
	/** 当前上传的图片文件 */
	File currentFile;

	/** 确定退出? */
	ConfirmMsgDialog exitDialog;

	Map pendingMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//给导航加颜色
		AppUtils.tintNavigationBar(this);
		
		// 视图
		setContentView(R.layout.add_mood);
		this.context = this;

		// Views must be looked up before bindClicks attaches listeners and before initData writes
		// the address text and builds the grid.
		this.initViews();
		this.bindClicks();

		this.initData();
	}

	/**
	 * 绑定控件点击事件
	 */
	private void bindClicks() {
		//发送、关闭
		this.sendView.setOnClickListener(this);
		this.cancelView.setOnClickListener(this);

		//修改地址
		this.addrLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//发送
		case R.id.send:
			this.send();
			break;

		//取消
		case R.id.cancel:
			this.showExitConfirm();
			break;

		//修改地址
		case R.id.addrLayout:
			this.showAddrPicker();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送 校检内容
	 */
	private void send() {
		//校检内容
		String content = this.editText.getText().toString().trim();
		// checkContent has already shown a toast for the failing rule, so nothing else is done
		// here.
		if (false == this.checkContent(content)) {
			return;
		}

		this.progressDialog = AppUtils.showProgressDialog(this.context, this.progressDialog, "发送中...");

		//发送数据
		JSONObject params = new JSONObject();
		// Starts from the location data kept by MainService; the list of nearby POI objects is
		// removed so that only the remaining entries go into the request JSON.
		params.putAll(MainService.instance.nearbyInfo);
		params.remove("nearbyBuildings");
		params.put("content", content);
		int size = this.imageList.size();
		// When the last entry is the add placeholder it isn't counted: 3 photos give size 4 and
		// imgNum 3, no photos give 0, 8 photos give 8, 9 photos leave no placeholder and give 9.
		params.put("imgNum", this.imageList.get(size - 1).equals(R.drawable.add_icon + "") ? size - 1 : size);

		// The progress dialog opened above stays up until finishWithResult dismisses it or the
		// activity is destroyed.
		new AddMoodSubmitThread(this, params).start();
	}

	/**
	 * 图片上传是异步的,所以回调中检测是否全部结束
	 */
	final void advanceUpload() {
		// Each call moves imageIndex forward by one, and the placeholder is left out of the count.
		// With 3 photos imageList holds 4 entries and imageCount is 3, so imageIndex 1 and 2 each
		// upload a photo, and at 3 the screen finishes.
		int totalCount = this.imageList.size();
		int addIconCount = this.imageList.get(totalCount - 1).equals(R.drawable.add_icon + "") ? 1 : 0;
		int imageCount = totalCount - addIconCount;
		
		this.imageIndex++;
		if (this.imageIndex < imageCount) {
			this.uploadCurrent();
			
		} else {
			this.finishWithResult();
		}
	}
	/**
	 * 开始上传
	 */
	final void startUpload() {
		// The work runs on a separate MoodImageUploadTask thread, not on the UI thread.
		Thread uploadThread = new MoodImageUploadTask(this);
		uploadThread.start();
	}

	@Override
	public void onPreviewClick(ImagePreviewGridAdapter.ImageItemHolder holder) {
		// 选择图片
		Intent selectIntent = new Intent(this.context, SelectImages.class);
		selectIntent.putExtra("json", JSON.toJSONString(this.imagePaths));
		// 通过静态变量传递参数
		SelectImages.callbackClass = null;
		// The static fields are written before startActivityForResult, so they are already set
		// when SelectImages starts; maxCount carries the same limit of 9 that refreshGrid uses.
		SelectImages.maxCount = this.maxImages;
		startActivityForResult(selectIntent, 1);
	}

	@Override
	public void onRemoveClick(ImagePreviewGridAdapter.ImageItemHolder holder) {
		// 删除点击 先更新备份集合
		this.imagePaths.remove(holder.path);
		//更新显示集合
		for(int i=0; i<this.imageList.size(); i++) {
			// Only the first matching path is removed. refreshGrid then rebuilds imageList from
			// imagePaths in any case, and adds the placeholder back once the count is below 9.
			if (this.imageList.get(i).equals(holder.path)) {
				this.imageList.remove(i);
				break;
			}
		}
		// 更新列表 重新设置图片集合
		this.refreshGrid();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		// 取消
		this.cancelView = (TextView) this.findViewById(R.id.cancel);
		// 发送
		this.sendView = (TextView) this.findViewById(R.id.send);
		// 位置
		this.addrView = (TextView) this.findViewById(R.id.addr);

		this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		//我在哪里?控件 
		this.addrLayout = (RelativeLayout) this.findViewById(R.id.addrLayout);

		// 图片显示
		this.gridView = (GridView) this.findViewById(R.id.gridView);
		this.photoPager = (ViewPager) this.findViewById(R.id.viewPager);

		// 输入框 输入栏
		this.editText = (EditTextWithFace) this.findViewById(R.id.editText);
		this.inputBar = (Input) this.findViewById(R.id.input);
		//输入方式
		this.inputBar.setModel(3);

		// 融合两者
		this.inputBar.setEditText(this.editText);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		//开启定位服务
		MainService.instance.startLocation(true, null);
		
		// 选择的图片
		String json = this.getIntent().getStringExtra("json");
		// imagePaths is the backing list; imageList is always rebuilt from it, so every change to
		// the selection must go to imagePaths first.
		this.imagePaths = JSON.parseArray(json, String.class);

		// 设置位置文本
		this.addrView.setText(TextFilter.stringOr(MainService.instance.nearbyInfo.get("nearbyBuilding"), ""));
		this.refreshGrid();
	}

	/**
	 * 更新列表
	 */
	private void refreshGrid() {
		// Clearing first keeps imageList a copy of imagePaths plus at most one trailing
		// placeholder, which send and advanceUpload rely on when they test the last entry. For
		// example, 8 paths give 9 entries, the last being the placeholder, while 9 paths give 9
		// entries and no add tile.
		this.imageList.clear();
		// 设置图片GridView
		if (this.imagePaths.size() > 0) {
			this.imageList.addAll(this.imagePaths);
		}
		
		if (this.imageList.size() < this.maxImages) {
			this.imageList.add(R.drawable.add_icon + "");
		}
		// A new adapter is built on every refresh, so the grid always shows the rebuilt list.
		this.adapter = new ImagePreviewGridAdapter(AddMood.this, this.context, this.imageList, this.photoPager);
		this.gridView.setAdapter(this.adapter);
		adjustGridHeight();
	}

	/**
	 * 子元素显示一行/两行/三行 子元素一行为 1/4屏幕
	 */
	private void adjustGridHeight() {
		// The height grows by rows of tiles, each a quarter of the screen width: 1 to 4 entries
		// give one row, 5 to 8 give two, and 9 or more give three. For example, 4 photos plus the
		// placeholder make 5 entries and two rows. The layout params object is changed in place.
		ViewGroup.LayoutParams gridParams = this.gridView.getLayoutParams();
		int count = this.imageList.size();
		int grid_width = AppUtils.screenWidth / 4;
		if (count < 5) {
			gridParams.height = grid_width;
		} else if (count < 9) {
			gridParams.height = grid_width * 2;
		} else {
			gridParams.height = grid_width * 3;
		}
	}

	/**
	 * 显示地址选择
	 */
	private void showAddrPicker() {
		// 已经存在提示框(只实例化1次)
		if (this.addrDialog != null) {
			// Once built, the dialog is reused, so it keeps the place list read the first time it
			// opened. If no places were known then, no dialog is made and a later tap tries again.
			this.addrDialog.show();
			return;
		}

		//获取所有位置
		@SuppressWarnings("unchecked")
		List<Poi> pois = (List<Poi>) MainService.instance.nearbyInfo.get("nearbyBuildings");
		if (null == pois || 0 == pois.size()) {
			return;
		}

		// 地址原始数据
		List<Map<String, Object>> locations = new ArrayList<>();
		for (int i = 0; i < pois.size(); i++) {

			Poi p = pois.get(i);
			// Null entries are skipped; each place name serves as both the wheel label and its
			// value.
			if (null == p) {
				continue;
			}
			Map<String, Object> pm = new HashMap<String, Object>();
			pm.put("name", p.getName());
			pm.put("value", p.getName());

			locations.add(pm);
		}

		// 选择框容器
		LinearLayout dateLayout = new LinearLayout(this.context);
		dateLayout.setOrientation(LinearLayout.HORIZONTAL);

		//地址选择框
		WheelView minuteWheel = new WheelView(this.context);
		minuteWheel.setVisibleItems(9);
		minuteWheel.setCyclic(false);

		WheelAdapter<Map<String, Object>> minuteAdapter = new WheelAdapter<>(locations);
		minuteAdapter.setLabelKey("name");
		minuteWheel.setAdapter(minuteAdapter);

		LinearLayout.LayoutParams minuteWheelParams =
				new LinearLayout.LayoutParams(AppUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		minuteWheelParams.gravity = Gravity.LEFT;
		dateLayout.addView(minuteWheel, minuteWheelParams);

		// The wheel starts on the first place each time the dialog is built.
		minuteWheel.setCurrentItem(0);

		//创建底部弹出框
		this.addrDialog = new ConfirmBottomBoxDialog(this.context);
		// What happens on confirm is left to NearbyBuildingClickListener, which is given the
		// adapter and the wheel.
		this.addrDialog.setBodyView(dateLayout);
		//添加确认监听器
		this.addrDialog.setOnConfirmListener(new NearbyBuildingClickListener(this, minuteAdapter, minuteWheel));

		//显示提示框
		this.addrDialog.show();
	}

	/**
	 * 退出编辑?
	 */
	private void showExitConfirm() {
		// The dialog is created on first use and reused after that; confirming runs
		// AddMoodCloseListener.
		if (null == this.exitDialog) {
			this.exitDialog = new ConfirmMsgDialog(context);
			this.exitDialog.setMessage("是否确认退出编辑?");
			this.exitDialog.setOnConfirmListener(new AddMoodCloseListener(this));
		}
		this.exitDialog.show();
	}

	/**
	 * 返回结果
	 */
	final void finishWithResult() {
		AppUtils.dismissProgressDialog(this.progressDialog);

		// Result code 1 is returned with an empty intent, so the caller gets no data back.
		this.setResult(1, new Intent());
		this.finish();
	}

	/**
	 * 上传当前图片
	 */
	final void uploadCurrent() {
		//获取地址
		String uri = this.imageList.get(this.imageIndex);

		//获取文件名,从缓存中取
		String fileName = ImageLoader.fileNameFor(uri, 2);

		//要缓存的文件
		this.currentFile= new File(AssetFileUtils.getDefaultDir(), fileName);

		//检测文件是否存在
		if (this.currentFile.exists()) {
			// A cached copy goes straight to the server check. Otherwise the image is fetched
			// through ImageLoader, and AddMoodImageCallback is given the expected cache file name.
			checkImage(this.currentFile);

		} else {
			//下载
			ImageLoader.loadBitmap(uri, new AddMoodImageCallback(this, fileName), 2);
		}
	}

	/**
	 * 校检内容
	 */
	private boolean checkContent(String content) {
		// The rules are tried in this order and the first failure shows its own toast. A post of
		// 1000 characters passes the length rule, and one of 1001 fails it.
		if (TextFilter.isBlank(content)) {
			// 为空
			AppUtils.showErrorToast(this.context, "内容不能为空哦!");
			return false;
		}
		if (content.length() > 1000) {
			// 内容过长
			AppUtils.showErrorToast(this.context, "内容超长!");
			return false;
		}
		// 包含电话号码
		if (StringUtil.containsPhone(content)) {
			AppUtils.showErrorToast(this.context, "为保护个人隐私,动态内容不能包含手机号码");
			return false;
		}
		// 联系方式
		if (TextFilter.hasContactInfo(content)) {
			AppUtils.showErrorToast(this.context, "为保护个人隐私,动态内容不能包含QQ,微信等联系方式");
			return false;
		}
		// 动态内容不能包含违禁词语
		if (TextFilter.containsBannedWord(content)) {
			AppUtils.showErrorToast(this.context, "动态内容不能包含违禁词语");
			return false;
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		// 提示框消除
		if (null != this.exitDialog) {
			this.exitDialog.dismiss();
		}
		if (null != this.addrDialog) {
			this.addrDialog.dismiss();
		}
		// Every open dialog is dismissed here so that no dialog window outlives the activity.
		if (null != this.progressDialog) {
			this.progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request and result codes are not checked. Any returned intent with non-blank json
		// replaces the selection, while a picker that returns no data leaves the selection
		// unchanged.
		if (null == data || TextFilter.isBlank(data.getStringExtra("json"))) {
			return;
		}

		String backJson = data.getStringExtra("json");
		this.imagePaths = JSON.parseArray(backJson, String.class);
		this.refreshGrid();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event is handled here, and each press does one step: close the
		// photo viewer, then the input bar, then ask to exit. The event is consumed in every case.
		// Repeated events from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (this.photoPager.getVisibility() == View.VISIBLE) {
				this.photoPager.setVisibility(View.GONE);
				return true;

			} else if (this.inputBar.isShowing()) {
				this.inputBar.hideInput();
				return true;

			} else {
				this.showExitConfirm();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 上传图片到服务器校检
	 */
	void checkImage(File imageFile) {
		// The check runs on its own AddMoodImageCheckThread, so the work stays off the UI thread.
		Thread thread = new AddMoodImageCheckThread(this, imageFile);
		thread.start();
	}
}
