/*
 * Runs a one-to-one chat screen whose data comes from the static chatData map, which must be set
 * before the activity starts. onCreate calls initViews, bindListeners and initData in that order,
 * because initData fills views that initViews looks up. Each send path from the Input callbacks
 * (text, location, photo, camera, voice) first passes canSend, and the media paths also need
 * isReplyReceived. sendMessage appends the new message to the shared message list and hands its
 * JSON to WebSocketUtil. The action popups are built on first use, placed using touch points
 * recorded in dispatchTouchEvent, and send their buttons to onClick; the proximity sensor is
 * listened to only between onResume and onPause.
 */
package me.love.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.AudioPlayer;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.adapter.ChatAdapter;
import me.love.android.adapter.ShowImagesAdapter;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.LimitPrompts;
import me.love.android.util.WebSocketUtil;
import me.love.android.widget.Input;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.widget.AlphaPopupWindow;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;

public class Msg extends MyActivity implements ChatAdapter.ChatActionListener,
		Input.InputListener, ShowImagesAdapter.ImageCallback,
		SensorEventListener, View.OnClickListener, View.OnTouchListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Set in onCreate and reset to null in onDestroy, so it is non-null only while a chat screen
	 * exists.
	 */
	public static Msg instance;
	/**
	 * Must contain "user" (a map with at least "nickname" and "id"), "msg", "friendId", "id" and
	 * "msgNum" before onCreate runs.
	 */
	public static Map chatData;
	/**
	 * The same list object stored under chatData "msg", so adding or removing entries here also
	 * changes chatData; each entry is a Map.
	 */
	List messages;
	Context context;
	private ImageView backIcon;
	private ImageView operButton;
	private TextView titleView, numView;
	private Input inputView;
	ChatAdapter messageAdapter;
	private ShowImagesAdapter showImagesAdapter;
	private ListView listView;
	private me.sydezo.android.xbase.widget.ViewPager imageViewPager;

	/**
	 * Its tag must hold the image URL, because saveImage reads the URL from there.
	 */
	private ImageView clickedImage;
	/**
	 * Window coordinates of the most recent ACTION_DOWN, used as the top-left position of the
	 * message popup.
	 */
	private float touchX, touchY;
	/**
	 * Epoch milliseconds of the last location refresh started by sendMessage; it starts at 0, so
	 * the first send always starts one.
	 */
	private long lastSendTime;

	File cameraFile;
	private String cameraPath;
	String albumId;
	/**
	 * Shared by the message popup, voice playback and the sensor callback; set on a long click or
	 * by playVoice.
	 */
	ChatAdapter.ChatViewHolder currentItem;
	ProgressDialog progressDialog;
	ConfirmMsgDialog creditDialog, sendDialog;
	private MsgDialog infoDialog;
	MsgDialog permissionDialog;
	private AlphaPopupWindow imageWindow, operWindow, messageWindow;
	private LinearLayout saveLayout, blacklistLayout, defriendLayout,
			reportLayout;
	private SensorManager sensorManager;
	// 声明一个音频管理器
	private AudioManager audioManager;
	// 声明一个距离传感器
	private Sensor proximitySensor;
	// 距离传感器的值
	private float sensorValue;

	Map user;
	/**
	 * Rebuilt by onTextLongClick from messages of type "2"; it is the list behind
	 * showImagesAdapter.
	 */
	private List imageList = new ArrayList();
	JSONObject emptyJson = new JSONObject();

	@SuppressLint("HandlerLeak")
	Handler handler = new MsgResultHandler(this);

	private void bindListeners() {
		inputView.setListener(this);
		backIcon.setOnClickListener(this);
		operButton.setOnClickListener(this);
		listView.setOnTouchListener(this);
	}

	/**
	 * Checks the peer's credit; 579 shows the warning and 580 does not. The dialog is built once
	 * and shown again on later calls.
	 */
	private void checkCredit() {
		if (TextFilter.toInt(user.get("credit")) < 580) {
			if (creditDialog == null) {
				creditDialog = new ConfirmMsgDialog(context);
				String msg = "该用户的信用分数过低,为防止上当受骗,请确认是否和TA聊天?";
				creditDialog.setMsg(SpanUtil.colorText(msg, 0, msg.length(),
						Color.RED));
				creditDialog.setCancelListener(new MsgCloseClickListener(this));
				creditDialog.setConfirmListener(new MsgHideClickListener(this));
			}
			creditDialog.show();
		}
	}

	/**
	 * Checks the signed-in user's own credit against the same 580 limit; returns false, after
	 * showing the prompt, when sending must stop.
	 */
	private boolean checkCreditForSend() {
		if (AppState.credit < 580) {
			if (sendDialog == null) {
				sendDialog = new ConfirmMsgDialog(context);
				String msg = "发送消息功能只开放给\n信用分大于580分的用户";
				sendDialog.setMsg(SpanUtil.colorText(msg, 0, msg.length(),
						Color.RED));
				sendDialog.setConfirmText("提升信用分");
				sendDialog.setCancelText("残忍离开");
				sendDialog.setConfirmListener(new MsgCreditClickListener(this));
			}
			sendDialog.show();
			return false;
		}
		return true;
	}

	/**
	 * Checks run in a fixed order (limit, own credit, blacklist, network) and stop at the first
	 * failure, so at most one prompt appears per attempt.
	 */
	private boolean canSend() {
		if (!LimitPrompts.checkLimit(this, 1)) {
			return false;
		}
		if (!this.checkCreditForSend()) {
			return false;
		}
		// Requires Contact.instance to be non-null here.
		if (Contact.instance.isBlacklisted(chatData.get("friendId").toString())) {
			showInfoDialog("不能给黑名单用户发消息");
			return false;
		}
		if (!DeviceInfo.isNetworkConnected(context)) {
			AppUtils.showErrorToast(context, "网络不可用");
			return false;
		}
		return true;
	}

	/**
	 * Expects cameraFile to have been set by uploadFile first; the progress dialog is closed later
	 * by sendAlbumImage.
	 */
	private void uploadCameraPhoto() {
		progressDialog = AppUtils.showProgressDialog(context, progressDialog,
				"发送中...");
		new MsgImageUploader(this).start();
	}

	/**
	 * Does nothing on an empty list; otherwise sends a small JSON made from the chat's "id".
	 */
	private void clearMessages() {
		if (messages.size() == 0) {
			return;
		}
		String json = "{id:" + chatData.get("id").toString() + "}";
		new EditFriendThread(this, json).start();
	}

	private void copyMessage() {
		messageWindow.dismissPopup();
		// Types 2, 3 and 4 copy the media URL in "httpPath"; every other type copies "content".
		int type = TextFilter.toInt(currentItem.data.get("type"));
		String text;
		if (type == 2 || type == 3 || type == 4) {
			text = currentItem.data.get("httpPath").toString();
		} else {
			text = currentItem.data.get("content").toString();
		}
		AppUtils.copyToClipboard(context, text);
		AppUtils.showInfoToast(this, "已复制");
	}

	private void deleteMessage() {
		new EditMessageThread(this).start();
	}

	/**
	 * Both the peer's map and the message list are taken straight from chatData, with no copy
	 * made.
	 */
	private void initData() {
		user = (Map) chatData.get("user");
		messages = (List) chatData.get("msg");
		// A fixed file name, so each camera capture overwrites the previous one.
		cameraPath = AssetFileUtils.getDefaultDir() + "camera.jpg";
		titleView.setText(user.get("nickname").toString());

		messageAdapter = new ChatAdapter(this, messages);
		listView.setAdapter(messageAdapter);

		showImagesAdapter = new ShowImagesAdapter(context, imageViewPager, imageList,
				"httpPath", this);
		// Opaque black background behind the full-screen image pager.
		showImagesAdapter.setBackgroundColor(0xff000000);
		imageViewPager.setAdapter(showImagesAdapter);
		imageViewPager.setOnPageChangeListener(this);
		// 从系统服务中获取电话音频管理器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// 获取距离传感器
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		messageAdapter = new ChatAdapter(this, messages);
		listView.setAdapter(messageAdapter);

		checkCredit();
	}

	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.backIcon);
		titleView = (TextView) findViewById(R.id.title);
		inputView = (Input) findViewById(R.id.input);
		operButton = (ImageView) findViewById(R.id.oper);
		listView = (ListView) findViewById(R.id.listView);
		numView = (TextView) findViewById(R.id.num);
		imageViewPager = (me.sydezo.android.xbase.widget.ViewPager) findViewById(R.id.viewPager);

		inputView.setModel(2);
		listView.setStackFromBottom(true);
		// Stacking from the bottom together with always-scroll keeps the newest message in view as
		// items are added.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setDivider(null);
	}

	/**
	 * True when msgNum equals "1", or when any message's fuserId matches the friend's id. For
	 * example, a list that holds only the user's own messages gives index -1 and so false.
	 */
	private boolean isReplyReceived() {
		if (TextFilter.equalsAsString(chatData.get("msgNum"), "1")) {
			return true;
		}
		int index = MapListUtils.indexOfValue(messages, "fuserId",
				chatData.get("friendId").toString());
		return index >= 0;
	}

	private void saveImage() {
		String url = clickedImage.getTag().toString();
		// Takes the text after the last slash: ".../a/b.jpg" gives "b.jpg"; a URL with no slash
		// gives lastIndexOf -1, so the whole string is used.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		ImageLoader.load(url, new MsgSaveImageCallback(this, filename), 2);
	}

	/**
	 * Built once and reused; half the screen wide and centered on the root view.
	 */
	private void showImageWindow() {
		if (imageWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.msg_img_win, null);
			LinearLayout saveButton = (LinearLayout) layout
					.findViewById(R.id.save);
			LinearLayout cancelButton = (LinearLayout) layout
					.findViewById(R.id.cancel);

			saveButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			imageWindow = new AlphaPopupWindow(this, layout,
					AppUtils.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		imageWindow.showAtLocation(backIcon.getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Width is screenWidth / 2 in integer math, then times 0.8: 1080 gives 540, then 432. Built
	 * once and reused.
	 */
	private void showMessageWindow() {
		if (messageWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.msg_win, null);
			LinearLayout copyButton = (LinearLayout) layout
					.findViewById(R.id.copy);
			saveLayout = (LinearLayout) layout.findViewById(R.id.save2);
			LinearLayout delButton = (LinearLayout) layout.findViewById(R.id.del);
			LinearLayout cancelButton = (LinearLayout) layout
					.findViewById(R.id.cancel2);
			copyButton.setOnClickListener(this);
			saveLayout.setOnClickListener(this);
			delButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			messageWindow = new AlphaPopupWindow(this, layout,
					(int) (AppUtils.screenWidth / 2 * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// The save row is shown only for image messages (type 2), and is refreshed each time
		// because the window is reused.
		saveLayout.setVisibility(TextFilter.toInt(currentItem.data
				.get("type")) == 2 ? View.VISIBLE : View.GONE);
		messageWindow.showAtLocation(backIcon.getRootView(),
				Gravity.TOP | Gravity.START, (int) touchX, (int) touchY);
	}

	/**
	 * When the peer's id equals AppState.defaultType, the blacklist, defriend and report rows are
	 * hidden. Otherwise exactly one of blacklist or defriend is shown, depending on whether the
	 * peer is already blacklisted.
	 */
	private void showOperWindow() {
		if (operWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.msg_oper_win, null);
			LinearLayout showUserButton = (LinearLayout) layout
					.findViewById(R.id.showUser);
			LinearLayout clearButton = (LinearLayout) layout
					.findViewById(R.id.clearMsg);
			blacklistLayout = (LinearLayout) layout.findViewById(R.id.blacklist);
			defriendLayout = (LinearLayout) layout.findViewById(R.id.defriend);
			reportLayout = (LinearLayout) layout.findViewById(R.id.report);

			showUserButton.setOnClickListener(this);
			blacklistLayout.setOnClickListener(this);
			defriendLayout.setOnClickListener(this);
			reportLayout.setOnClickListener(this);
			clearButton.setOnClickListener(this);

			operWindow = new AlphaPopupWindow(this, layout,
					(int) (AppUtils.screenWidth / 2 * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		if (TextFilter.equalsAsString(user.get("id"), AppState.defaultType)) {
			blacklistLayout.setVisibility(View.GONE);
			defriendLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
		} else {
			boolean isBlacklisted = Contact.instance.isBlacklisted(user.get(
					"id").toString());
			blacklistLayout.setVisibility(isBlacklisted ? View.GONE
					: View.VISIBLE);
			defriendLayout
					.setVisibility(isBlacklisted ? View.VISIBLE : View.GONE);
		}
		// Anchored to the top-right corner, 10 px from the right edge and just below the title
		// bar.
		operWindow.showAtLocation(backIcon.getRootView(),
				Gravity.TOP | Gravity.RIGHT, 10, AppUtils.titleBarHeight);
	}

	public boolean hasRecordPermission() {
		return DeviceInfo.hasPermissionGranted(this, "android:record_audio",
				"android.permission.RECORD_AUDIO");
	}

	/**
	 * Removes every entry carrying "mid", which sendMessage adds to locally built messages. The
	 * i-- re-checks the element that shifted into the freed slot, so back-to-back matches are all
	 * removed. Needs Chat.instance to be non-null.
	 */
	public void removeTempMessages() {
		for (int i = 0; i < messages.size(); i++) {
			if (((Map) messages.get(i)).containsKey("mid")) {
				messages.remove(i);
				i--;
			}
		}
		messageAdapter.notifyDataSetChanged();
		Chat.instance.requestRefresh();
	}

	public void refreshAdapter() {
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Records the point before children handle the event, so a popup opened by a later long click
	 * appears where the finger went down.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = ev.getX();
			touchY = ev.getY();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1:
			if (intent == null
					|| TextFilter.isBlank(intent.getStringExtra("json"))) {
				return;
			}

			// The picker returns a JSON array of strings; only the first entry is used because
			// onPhotoClick sets the picker limit to 1.
			List imageList = JSON.parseArray(intent.getStringExtra("json"),
					String.class);
			if (imageList.size() > 0) {
				String selectedImage = (String) imageList.get(0);
				String filename = ImageLoader.cacheKey(selectedImage, 2);
				// If there is no cached copy, the image is loaded through ImageLoader with a
				// callback; otherwise the cached file is uploaded right away.
				if (!new File(AssetFileUtils.getDefaultDir(), filename).exists()) {
					ImageLoader.load(selectedImage, new HeadImageCallback2(this,
							filename), 2);
				} else {
					this.uploadFile(AssetFileUtils.getDefaultDir() + "/" + filename);
				}
			}
			break;
		case 2:
			// Request code 2 is the camera. Nothing happens if the capture was cancelled or no
			// photo was written to cameraPath.
			if (resultCode != RESULT_OK || !new File(cameraPath).exists()) {
				return;
			}
			String filename = ImageLoader.cacheKey(cameraPath, 2);
			ImageLoader.load(cameraPath, new MsgImageCallback(this, filename), 2);
			break;
		}
	}

	/**
	 * Handles both activity views and popup rows; each popup action closes its popup first, and
	 * for copy the close happens inside copyMessage.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backIcon:
			this.finish();
			break;
		case R.id.oper:
			showOperWindow();
			break;
		case R.id.showUser:
			operWindow.dismissPopup();
			showUser(user);
			break;
		case R.id.blacklist:
			operWindow.dismissPopup();
			// The target group ids are looked up by group name in Contact.
			operateContact(Contact.instance.getGroupId("黑名单"));
			break;
		case R.id.defriend:
			operWindow.dismissPopup();
			operateContact(Contact.instance.getGroupId("陌生人"));
			break;
		case R.id.report:
			operWindow.dismissPopup();
			JSONObject json = new JSONObject();
			json.put("tuserId", user.get("id"));
			json.put("nickname", user.get("nickname"));
			AppUtils.startActivityWithExtra(this, ReportUser.class, "json",
					json.toString());
			break;
		case R.id.clearMsg:
			operWindow.dismissPopup();
			clearMessages();
			break;
		case R.id.cancel:
			imageWindow.dismissPopup();
			break;
		case R.id.save:
			imageWindow.dismissPopup();
			this.saveImage();
			break;
		case R.id.cancel2:
			messageWindow.dismissPopup();
			break;
		case R.id.copy:
			copyMessage();
			break;
		case R.id.save2:
			messageWindow.dismissPopup();
			// Reuses saveImage by pointing clickedImage at the long-pressed row's picture.
			this.clickedImage = currentItem.picture;
			this.saveImage();
			break;
		case R.id.del:
			messageWindow.dismissPopup();
			deleteMessage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.msg);
		instance = this;
		context = this;

		this.initViews();
		this.bindListeners();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (creditDialog != null) {
			creditDialog.dismiss();
		}
		if (sendDialog != null) {
			sendDialog.dismiss();
		}
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
		if (permissionDialog != null) {
			permissionDialog.dismiss();
		}
		if (imageWindow != null) {
			imageWindow.dismiss();
		}
		if (operWindow != null) {
			operWindow.dismiss();
		}
		if (messageWindow != null) {
			messageWindow.dismiss();
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held Back key act only once. Back first closes the image
		// viewer if it is open, and only finishes the activity otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (imageViewPager.getVisibility() == View.VISIBLE) {
				setPanelVisibility(View.GONE);
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void operateContact(String groupId) {
		new MsgGroupEditThread(this, groupId).start();
	}

	/**
	 * The static previousActivity is set before the start so ShowUser can read it.
	 */
	void showUser(Map user) {
		ShowUser.previousActivity = Msg.class;
		AppUtils.startActivityWithExtra(this, ShowUser.class, "json",
				JSON.toJSONString(user));
	}

	@Override
	public void onPageSelected(int position) {
		showImagesAdapter.setCurrentPosition(position);
		updatePageIndicator(position);
	}

	/**
	 * Sends an uploaded image as message type "2", using "smallId" as the file id and "httpPath2"
	 * as the URL, then closes the upload progress dialog.
	 */
	void sendAlbumImage(Map albumJson) {
		this.albumId = albumJson.get("albumId").toString();
		sendMessage("[图片]", "2", albumJson.get("smallId").toString(),
				albumJson.get("httpPath2").toString(), "");

		AppUtils.dismissProgressDialog(progressDialog);
	}

	private void setPanelVisibility(int visibility) {
		imageViewPager.setVisibility(visibility);
		numView.setVisibility(visibility);
	}

	/**
	 * Unregistering here pairs with the registration in onResume, so sensor events arrive only
	 * while the screen is in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		MobclickAgent.onPause(this);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			@android.support.annotation.NonNull String[] permissions,
			@android.support.annotation.NonNull int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions,
				grantResults);
		if (permsRequestCode == 1) {
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showPermissionDialog(
						"录音权限被禁用\n请到应用信息->>权限管理中开启", 2);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		MobclickAgent.onResume(this);
	}

	/**
	 * Assumes the list view sits in a RelativeLayout; changing the bottom margin keeps the last
	 * messages above the input panel.
	 */
	private void setListBottomMargin(int margin) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		layoutParams.bottomMargin = margin;
		listView.setLayoutParams(layoutParams);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (currentItem == null
				|| !TextFilter.equalsAsString(currentItem.data.get("type"), "3")) {
			return;
		}

		sensorValue = event.values[0];
		if (sensorValue == proximitySensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
		// Restarts playback with test set to true, so playVoice plays again rather than treating
		// the call as a stop toggle.
		if (AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying()) {
			playVoice(currentItem, true);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		inputView.hideKeyboard();
		inputView.bottomLayout.setVisibility(View.GONE);
		setListBottomMargin(AppUtils.dp2px(50));
		return false;
	}

	/**
	 * Shows a 1-based position clamped to the size: with 3 images, position 1 shows "2/3" and
	 * position 5 shows "3/3".
	 */
	private void updatePageIndicator(int currentPosition) {
		int size = imageList.size();
		int current = currentPosition + 1;
		current = current > size ? size : current;
		numView.setText(current + "/" + size);
	}

	@Override
	public void onImageHidden(ImageView image) {
		this.clickedImage = image;
		showImageWindow();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onLocationClick() {
		if (!this.canSend()) {
			return;
		}
		if (TextFilter.isBlank(MainService.nearbyInfo.get("address"))) {
			AppUtils.showErrorToast(context,
					"无法获取位置信息,请打开GPS后重试");
			return;
		}
		this.onSend(MainService.nearbyInfo.get("address").toString());
	}

	@Override
	public void onKeyboardShown() {
		setListBottomMargin(AppUtils.keyboardHeight + Input.panelHeight);
	}

	@Override
	public void onVoiceModeSelected() {
		if (hasRecordPermission()) {
			setListBottomMargin(Input.panelHeight);
		} else {
			showPermissionDialog("需要开启录音权限", 1);
		}
	}

	@Override
	public void onCameraClick() {
		if (!this.canSend()) {
			return;
		}
		if (!this.isReplyReceived()) {
			showInfoDialog("未得到对方回复前\n不允许发送图片");
			return;
		}

		String filename = ImageLoader.cacheKey(cameraPath, 2);
		ImageLoader.removeCache(filename);
		File file = new File(AssetFileUtils.getDefaultDir(), filename);
		if (file.exists()) {
			file.delete();
		}
		DeviceInfo.captureImage(this, cameraPath, 2);
	}

	/**
	 * A single dialog is reused, with its message replaced on each call.
	 */
	private void showInfoDialog(String msg) {
		if (infoDialog == null) {
			infoDialog = new MsgDialog(context);
		}
		infoDialog.setMsg(SpanUtil.colorText(msg, 0, msg.length(), Color.RED));
		infoDialog.show();
	}

	/**
	 * Evicts the path from the image cache, then records the file for uploadCameraPhoto.
	 */
	void uploadFile(String path) {
		ImageLoader.evict(path);
		cameraFile = new File(path);
		this.uploadCameraPhoto();
	}

	@Override
	public void onAvatarClick(Map user) {
		this.showUser(user);
	}

	/**
	 * A new dialog is built on every call and replaces the field's earlier one; id is passed to
	 * the listener (1 when asking first, 2 after a denial).
	 */
	public void showPermissionDialog(String message, int id) {
		permissionDialog = new MsgDialog(this);
		permissionDialog.setMsg(message);
		permissionDialog.setConfirmText("开启");
		permissionDialog.setConfirmListener(new MsgPermissionClickListener(
				this, id));
		permissionDialog.show();
	}

	@Override
	public void onImageLongClick(ChatAdapter.ChatViewHolder chat) {
		currentItem = chat;
		showMessageWindow();
	}

	@Override
	public void onPhotoClick() {
		if (!this.canSend()) {
			return;
		}
		if (!this.isReplyReceived()) {
			showInfoDialog("未得到对方回复前\n不允许发送图片");
			return;
		}
		SelectImages.maxCount = 1;
		startActivityForResult(new Intent(context, SelectImages.class), 1);
	}

	@Override
	public void onPanelClosed() {
		setListBottomMargin(AppUtils.keyboardHeight + Input.panelHeight);
	}

	void loadMessages(boolean reload) {
		new ImageUploadThread(this, reload).start();
	}

	@Override
	public void onFaceModeSelected() {
		setListBottomMargin(Input.panelHeight);
	}

	@Override
	public void onTextLongClick(ChatAdapter.ChatViewHolder chat) {
		imageList.clear();
		for (int i = 0; i < messages.size(); i++) {
			Map map = (Map) messages.get(i);
			if (map.get("type").toString().equals("2")) {
				imageList.add(map);
			}
		}

		showImagesAdapter.notifyDataSetChanged();
		animateImageAt(chat.picture, MapListUtils.indexOfValue(imageList,
				"httpPath", chat.data.get("httpPath").toString()));
	}

	/**
	 * The indicator, adapter position and pager item are set before the panel becomes visible;
	 * when image is null the panel opens without animation.
	 */
	private void animateImageAt(ImageView image, int index) {
		updatePageIndicator(index);
		showImagesAdapter.setCurrentPosition(index);
		imageViewPager.setCurrentItem(index, false);
		setPanelVisibility(View.VISIBLE);
		if (image == null) {
			return;
		}

		Rect r = new Rect();
		image.getGlobalVisibleRect(r);
		// The pivot is the tapped image's center. The top of screenRect is subtracted because
		// getGlobalVisibleRect gives screen coordinates, so the zoom grows out of the thumbnail.
		imageViewPager.setPivotX(r.left + image.getWidth() / 2);
		imageViewPager.setPivotY(r.top - AppUtils.screenRect.top
				+ image.getHeight() / 2);

		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageViewPager, "scaleX",
				new float[] { 0, 1 });
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageViewPager, "scaleY",
				new float[] { 0, 1 });

		set.play(scaleXAnimator).with(scaleYAnimator);
		set.setDuration(300);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
	}

	@Override
	public void onImageShown(ImageView image) {
		setPanelVisibility(View.GONE);
	}

	private void sendVoice(int duration, String path) {
		new VoiceUploadThread(this, path, duration).start();
	}

	/**
	 * Builds the outgoing message locally, tagged with a fresh "mid" so removeTempMessages can
	 * find it, adds it to the list and sends its JSON in the background.
	 */
	public void sendMessage(String content, String type, String fileId,
			String httpPath, String length) {
		AppState.incrementCounter(2);

		JSONObject chatJson = new JSONObject();
		chatJson.put("fuserId", AppState.userId);
		chatJson.put("tuserId", user.get("id"));
		chatJson.put("content", content);
		chatJson.put("type", type);
		chatJson.put("fileId", fileId);
		chatJson.put("httpPath", httpPath);
		chatJson.put("createDate", new Date().getTime());
		chatJson.put("user", AppState.userInfo);
		chatJson.put("mid", AppUtils.nextId());
		chatJson.put("length", length);

		// Starts a location refresh at most once every 3 minutes (180000 ms): sends at 0 and at 2
		// minutes trigger only one refresh, and a send at 3 minutes triggers another.
		if (new Date().getTime() - lastSendTime >= 3 * 60 * 1000) {
			lastSendTime = new Date().getTime();
			MainService.instance.startLocation(true, null);
		}
		// Nearby-location fields are merged into the message, then "nearbyBuildings" is removed
		// from it.
		chatJson.putAll(MainService.nearbyInfo);
		chatJson.remove("nearbyBuildings");

		messages.add(chatJson);
		messageAdapter.notifyDataSetChanged();
		WebSocketUtil.runInBackground(chatJson.toString());
	}

	@Override
	public void onSend(String text) {
		if (!this.canSend()) {
			return;
		}
		if (TextFilter.isBlank(text)) {
			return;
		}
		if (TextFilter.hasContactInfo(text) && !this.isReplyReceived()) {
			showInfoDialog("未得到对方回复前\n不允许发送联系方式");
			return;
		}
		this.sendMessage(text, "1", "", "", "");
	}

	/**
	 * Any playing audio is stopped first, and the previous item's icon is reset to the static
	 * frame for its sender side. Tapping the item that is already playing with test false only
	 * stops it.
	 */
	private void playVoice(ChatAdapter.ChatViewHolder chat, boolean test) {
		boolean isPause = false;
		if (AudioPlayer.mediaPlayer != null
				&& AudioPlayer.mediaPlayer.isPlaying()) {
			AudioPlayer.mediaPlayer.stop();
			isPause = true;
		}
		if (currentItem != null) {
			if (currentItem.data.get("fuserId").toString()
					.equals(AppState.userId)) {
				currentItem.playIcon
						.setBackgroundResource(R.drawable.input_play3);
			} else {
				currentItem.playIcon
						.setBackgroundResource(R.drawable.input_playh3);
			}
			if (currentItem == chat && isPause && !test) {
				return;
			}
		}
		currentItem = chat;
		String path = chat.data.get("httpPath").toString();
		if (chat.data.get("fuserId").toString().equals(AppState.userId)) {
			chat.playIcon.setBackgroundResource(R.drawable.input_selector_play);
		} else {
			chat.playIcon
					.setBackgroundResource(R.drawable.input_selector_playh);
		}
		((AnimationDrawable) chat.playIcon.getBackground()).start();

		AudioPlayer.play(path, new VoicePlayCompletionListener(this));
	}

	@Override
	public void onImageClick(ChatAdapter.ChatViewHolder chat) {
		playVoice(chat, false);
	}

	@Override
	public void onTextClick(Map user, String block, int index, String id) {
		switch (index) {
		case 14:
			AppUtils.startActivity(this, Visitor.class);
			break;
		case 15:
		case 16:
			Intent intent = new Intent(this, ShowUserMood.class);
			intent.putExtra("id", id);
			intent.putExtra("userId", AppState.userId);
			startActivity(intent);
			break;
		case 17:
			AppUtils.startActivity(this, Album.class);
			break;
		case 18:
			AppUtils.startActivity(this, Attention.class);
			break;
		case 19:
			AppUtils.startActivityWithExtra(this, ShowUserMood.class, "userId", id);
			break;
		case 20:
			AppUtils.startActivityWithExtra(this, ShowUser.class, "json",
					"{\"id\":" + id +"}");
			break;
		}
	}

	@Override
	public void onAudioRecorded(float duration, String file) {
		if (!this.canSend()) {
			return;
		}
		if (!this.isReplyReceived()) {
			showInfoDialog("未得到对方回复前\n不允许发送语音");
			return;
		}
		this.sendVoice((int) duration, file);
	}
}
