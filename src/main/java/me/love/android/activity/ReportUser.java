/*
 * Lets the user report another user with a type, a description of up to 500 characters and at
 * least one screenshot. Chosen images live in selectedImages. imagePaths mirrors them, plus a
 * placeholder entry that opens the image picker, and refreshImageGrid rebuilds the grid from them.
 * Submitting starts ReportThread with the report fields and image count. Images go up one at a
 * time: loadImage takes imagePaths at imageIndex, uploadFile hands it to ReportImageProcessor, and
 * nextImage advances until the placeholder or the end, then shows the success dialog. Worker
 * threads report back through handler.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.ImagePreviewGridAdapter;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;
import me.sydezo.android.xbase.widget.ViewPager;
import me.sydezo.android.xbase.widget.XRadioGroup;
import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.TextFilter;

/**
 * 举报用户
 */
public class ReportUser extends MyActivity implements ImagePreviewGridAdapter.ItemActionListener, View.OnClickListener, DialogInterface.OnKeyListener {
	private ImageView backIcon;
	private Button submitButton;

	private EditText descrEdit;
	private XRadioGroup typeGroup;

	private GridView imageGrid;
	private ViewPager viewPager;

	private String nickname;		//昵称
	private String targetUserId;	//被举报用户id

	private ImagePreviewGridAdapter imageAdapter;
	/**
	 * selectedImages followed by the placeholder while fewer than maxImages are chosen: two images
	 * give three entries, four give four.
	 */
	private List<String> imagePaths = new ArrayList<>();
	/**
	 * Paths returned by SelectImages; onActivityResult replaces the list wholesale.
	 */
	List<String> selectedImages = new ArrayList<>();

	private int maxImages = 4;
	/**
	 * Position in imagePaths of the image being loaded or uploaded; nextImage increments it before
	 * loading the next one.
	 */
	int imageIndex = 0;		//处理的图片下标

	ConfirmMsgDialog exitDialog;	//离开确认
	ProgressDialog progressDialog;	//操作进度框
	private MsgDialog msgDialog;	//操作消息框

	Map paramMap;
	JSONObject jsonParams = new JSONObject();
	String extraText;

	File tempFile;		//临时文件

	Context context;

	@SuppressLint("HandlerLeak")
	Handler handler = new ReportUserHandler(this);

	private void bindListeners() {
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	//开始加载对象图片
	final void nextImage() {
		int imageCount = imagePaths.size();
		// refreshImageGrid always leaves at least one entry, so imageCount - 1 is a valid index.
		String lastPath = imagePaths.get(imageCount - 1);

		//最后一个是添加图标
		if (lastPath.equals("2131165274")) {
			// The placeholder is not an image. With [a, b, +] and imageIndex 0, the count becomes
			// 2, the index moves to 1 and b loads; the next call sets the index to 2 and finishes.
			imageCount--;
		}

		imageIndex++;
		if (imageIndex < imageCount) {
			loadImage();
		} else {
			onUploadDone();
		}
	}

	//开始上传文件
	final void startUpload() {
		new ReportUploadThread(this).start();
	}

	//读取上一活动数据
	private void readIntentData() {
		Intent intent = getIntent();
		// The caller must pass a json extra with nickname and tuserId; if either is missing,
		// toString throws.
		JSONObject jsonUser = JSON.parseObject(intent.getStringExtra("json"));
		nickname = jsonUser.get("nickname").toString();
		targetUserId = jsonUser.get("tuserId").toString();
	}

	//加载视图
	private void findViews() {
		backIcon = (ImageView)findViewById(R.id.backIcon);
		submitButton = (Button)findViewById(R.id.submit);

		descrEdit = (EditText)findViewById(R.id.descr);
		typeGroup = (XRadioGroup)findViewById(R.id.type);

		//默认选中项
		typeGroup.setCheckedId(R.id.rbqz);

		imageGrid = (GridView)findViewById(R.id.gridView);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
	}

	//刷新图片网格视图
	private void refreshImageGrid() {
		// Rebuilt from selectedImages every time, so the placeholder appears once and always last.
		imagePaths.clear();

		if (selectedImages.size() > 0) {
			imagePaths.addAll(selectedImages);
		}
		//未满时追加“+”添加图片项
		if (imagePaths.size() < maxImages) {
			imagePaths.add("2131165274");
		}

		// A fresh adapter is created on each refresh, with this activity as its item action
		// listener.
		imageAdapter = new ImagePreviewGridAdapter(this, context, imagePaths, viewPager);
		imageGrid.setAdapter(imageAdapter);

		//调整当前网格高度
		adjustGridHeight();
	}

	//提交举报
	private void submitReport() {
		// The checked button's tag supplies the report type value sent below.
		RadioButton radioButton = (RadioButton)findViewById(typeGroup.getCheckedRadioButtonId());
		String descr = descrEdit.getText().toString().trim();

		if (TextFilter.isBlank(descr)) {
			AppUtils.showWarningToast(context, "描述内容不能为空");
		} else if (descr.length() > 500) {
			AppUtils.showWarningToast(context, "描述内容不能大于500个字符");
		}

		//只有一个“+”添加图片
		else if (imagePaths.size() == 1) {
			AppUtils.showWarningToast(context, "请添加聊天截图或其他证据截图");
		} else {
			progressDialog = AppUtils.showProgressDialog(context, progressDialog, "提交中...");

			//构造提交数据
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("fuserId", AppState.userId);				//主动用户id
			jsonParams.put("tuserId", targetUserId);				//被举报用户id
			jsonParams.put("type", radioButton.getTag().toString());	//被举报类型
			jsonParams.put("state", 1);
			jsonParams.put("descr", descr);							//描述内容

			// Two selected images give [a, b, +], so imgNum is 2; four give [a, b, c, d] with no
			// placeholder, so imgNum stays 4.
			int imageCount = imagePaths.size();
			//最后一个是添加图标时不计入
			if (imagePaths.get(imageCount - 1).equals("2131165274")) {
				imageCount--;
			}
			jsonParams.put("imgNum", imageCount);		//图片数量

			new ReportThread(this, jsonParams).start();
		}
	}

	//调整表格高度
	private void adjustGridHeight() {
		ViewGroup.LayoutParams params = imageGrid.getLayoutParams();
		int imageCount = imagePaths.size();
		// Row height is a quarter of the screen width: 1 to 4 entries take one row, 5 to 8 take
		// two, and 9 or more take three.
		int size = AppUtils.screenWidth / 4;

		if (imageCount < 5) {
			params.height = size;
		} else if ((imageCount >= 5) && (imageCount < 9)) {
			params.height = size * 2;
		} else {
			params.height = size * 3;
		}
	}

	//离开确认
	private void confirmExit() {
		if (exitDialog == null) {
			exitDialog = new ConfirmMsgDialog(context);
			exitDialog.setMsgText("举报信息未提交,是否确认退出编辑?");

			// Created once; confirming goes through ReportDoneClickListener.
			exitDialog.setConfirmListener(new ReportDoneClickListener(this));
		}
		exitDialog.show();
	}

	//数据提交完毕
	private void showSuccessDialog() {
		if (msgDialog == null) {
			// The prefix before the nickname is seven characters plus a colon and an opening
			// parenthesis, so the nickname starts at index 9 and the span from 9 to 9 plus its
			// length colours exactly the nickname red.
			String msg = "已成功举报用户" + ":" + "(" + nickname + ")" + "," + "系统将会对该用户进行核查,感谢你的反馈.";
			msgDialog = new MsgDialog(context);
			// Back on this dialog goes to onKey, which finishes the activity.
			msgDialog.setOnKeyListener(this);
			msgDialog.setMsg(SpanUtil.colorText(msg, 9, nickname.length() + 9, Color.RED));

			msgDialog.setConfirmListener(new ReportUserCloseListener(this));
		}
		msgDialog.show();
	}

	//上传完毕
	final void onUploadDone() {
		AppUtils.dismissProgressDialog(progressDialog);
		showSuccessDialog();
	}

	//加载举报图片
	final void loadImage() {
		String imagePath = imagePaths.get(imageIndex);

		//图片缓存文件
		String cacheKey = ImageLoader.getCacheKey(imagePath, 2);
		// The key from the path and the value 2 names a file in the default asset directory. An
		// existing file is uploaded as it is; otherwise the bitmap is loaded and
		// ReportImageCallback receives the same key.
		tempFile = new File(AssetFileUtils.getDefaultDir(), cacheKey);

		//图片已存在，直接上传
		if (tempFile.exists()) {
			uploadFile(tempFile);
		}

		//否则加载图片并更新文件
		else {
			ImageLoader.loadBitmap(imagePath, new ReportImageCallback(this, cacheKey), 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a json extra leaves the current selection unchanged.
		if ((data != null) && !TextFilter.isBlank(data.getStringExtra("json"))) {
			String imagesJson = data.getStringExtra("json");
			// The picker received the previous selection as its json extra, and its returned list
			// replaces selectedImages.
			selectedImages = JSON.parseArray(imagesJson, String.class);

			//刷新图片网格
			refreshImageGrid();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//显示离开确认
			case R.id.backIcon:
				confirmExit();
				break;

			//提交举报信息
			case R.id.submit:
				submitReport();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.report_user);
		context = this;

		//加载视图
		readIntentData();
		findViews();
		bindListeners();
		refreshImageGrid();
	}

	@Override
	protected void onDestroy() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (msgDialog != null) {
			msgDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returns true for every key, so the success dialog consumes all key events; only a first
		// back press finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return true;
	}

	//退出返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			//隐藏预览视图
			if (viewPager.getVisibility() == View.VISIBLE) {
				viewPager.setVisibility(View.GONE);
				return true;
			} else {
				confirmExit();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static bridge to uploadFile for classes outside the activity.
	 */
	static void access$2500(ReportUser activity, File file) {
		activity.uploadFile(file);
	}

	//添加图片
	@Override
	public void onPreviewClick(ImagePreviewGridAdapter.ImageItemHolder holder) {
		Intent intent = new Intent(context, SelectImages.class);
		intent.putExtra("json", JSON.toJSONString(selectedImages));

		// SelectImages is set up through static fields before launch. Its result returns to
		// onActivityResult with request code 1.
		SelectImages.callbackClass = null;
		SelectImages.maxCount = maxImages;

		startActivityForResult(intent, 1);
	}

	//删除图片
	@Override
	public void onRemoveClick(ImagePreviewGridAdapter.ImageItemHolder holder) {
		// Removes the path from selectedImages and its first match from imagePaths;
		// refreshImageGrid then rebuilds imagePaths from selectedImages.
		selectedImages.remove(holder.path);

		for (int i = 0; i < imagePaths.size(); i++) {
			if (imagePaths.get(i).equals(holder.path)) {

				imagePaths.remove(i);
				break;
			}
		}

		//刷新视图
		refreshImageGrid();
	}

	//上传图片
	void uploadFile(File file) {
		// Each file is handled on its own ReportImageProcessor thread.
		new ReportImageProcessor(this, file).start();
	}
}
