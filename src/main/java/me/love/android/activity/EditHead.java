/*
 * Lets the user choose, photograph or crop a new avatar and upload it. onCreate finds the views,
 * wires the clicks, shows a placeholder or the current icon, and then starts LoadHeadListThread.
 * Gallery picks and camera shots come back through onActivityResult and are shown in a fresh
 * ClipImageZoomView by displayHead. Confirm compresses the visible crop into headFile, shows a
 * progress dialog and starts CheckImageThread. Every helper object it creates receives this
 * activity and can reach the package-visible members such as fetchHead, showAuditTip,
 * loadLocalHead, disableButtons, showMessage, headFile and progressDialog.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ErrorLogger;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ClipImageLayout;
import me.sydezo.android.xbase.widget.ClipImageZoomView;
import me.sydezo.android.xbase.widget.MsgDialog;

public class EditHead extends MyActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
	/**
	 * Static, so it outlives any one instance; exitPage opens this class once and then clears it,
	 * so only one exit redirects.
	 */
	public static Class nextClass;
	private ClipImageLayout clipLayout;
	private Button selectButton;
	private Button cameraButton;
	private Button confirmButton;
	private ImageView backIcon;
	private TextView titleText;
	private TextView descrText;
	private MsgDialog msgDialog;
	private Bitmap headBitmap;
	/**
	 * Fixed path head.jpg in the default dir, used as the camera output target and as the key for
	 * the compressed upload file.
	 */
	private String headPath;
	/**
	 * Set in cropHead just before uploadHead starts the check thread.
	 */
	File headFile;
	ProgressDialog progressDialog;
	private ClipImageZoomView zoomView;
	Context context;
	JSONObject json = new JSONObject();

	@SuppressLint("HandlerLeak")
	Handler handler = new EditHeadHandler(this);

	private void setListeners() {
		selectButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	/**
	 * Shared by the back icon, the dialog key listener and the back key, so every way out honours
	 * nextClass before finishing.
	 */
	private void exitPage() {
		if (nextClass != null) {
			AppUtils.startActivity(EditHead.this, nextClass);
			nextClass = null;
		}
		finish();
	}

	private void uploadHead() {
		// The result must be stored back in progressDialog, because showAuditTip and onDestroy
		// dismiss this same field.
		progressDialog = AppUtils.showProgressDialog(context, progressDialog, "正在上传...");
		new CheckImageThread(this).start();
	}

	/**
	 * The back icon is left enabled, so the user can still leave while the buttons are off.
	 */
	final void disableButtons() {
		confirmButton.setEnabled(false);
		selectButton.setEnabled(false);
		cameraButton.setEnabled(false);
	}

	private void initContent() {
		headPath = AssetFileUtils.getDefaultDir() + "head.jpg";
		int w = AppUtils.screenWidth;
		// Makes the clip area a square whose side is the screen width, so the crop is always
		// square.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
		clipLayout.setLayoutParams(lp);
		zoomView = clipLayout.getZoomImageView();
		// sex == 1 selects the male demo image and any other value selects the female one; this
		// stays visible only until an icon loads.
		zoomView.setImageResource((AppState.sex == 1 ? R.drawable.head_male_demo : R.drawable.head_female_demo));

		// A non-blank "icon" replaces the placeholder with the user's current avatar.
		if (!TextFilter.isBlank(AppState.userInfo.get("icon"))) {
			ImageLoader.load(zoomView, AppState.userInfo.get("icon").toString());
		}

		String hint = "上传真实头像 +10 信用分";
		// Colours indices 7 to 10 of the hint, the span that starts at its "+10" part, in red.
		SpannableString str = SpanUtil.colorText(hint, 7, 10, Color.RED);
		titleText.setText(str);
		String gender = AppState.sex == 1 ? "帅帅" : "美美";
		descrText.setText("让缘份从这张" + gender + "的头像开始~");
	}

	private void findViews() {
		clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		backIcon = (ImageView) findViewById(R.id.backIcon);
		selectButton = (Button) findViewById(R.id.select);
		confirmButton = (Button) findViewById(R.id.confirm);
		cameraButton = (Button) findViewById(R.id.camera);
		titleText = (TextView) findViewById(R.id.titleText);
		descrText = (TextView) findViewById(R.id.headDescr);
	}

	private void downloadHead() {
		new LoadHeadListThread(this).start();
	}

	private void startSelectImage() {
		Intent intent = new Intent(context, SelectImage.class);
		startActivityForResult(intent, 1);
	}

	private void takePhoto() {
		// Request code 2 routes the result to the camera branch of onActivityResult, which expects
		// the photo at headPath.
		DeviceInfo.captureImage(this, headPath, 2);
	}

	private void cropHead() {
		try {
			// Reads whatever the zoom view currently shows, so the user's pan and zoom decide the
			// upload.
			headBitmap = zoomView.getBitmap();
			headBitmap = ImageLoader.compress(headBitmap, headPath, false, 2, false);
			// headFile must name the file that compress produced from headPath, because the upload
			// reads from it.
			headFile = new File(AssetFileUtils.getDefaultDir(), ImageLoader.getFileName(headPath, 2));
			uploadHead();
		} catch (Exception e) {
			ErrorLogger.log(context, e);
		}
	}

	final void showAuditTip() {
		// Passing false keeps confirm disabled, so the same head cannot be sent again while it
		// waits.
		displayHead(headBitmap, false);
		AppUtils.dismissProgressDialog(progressDialog);
		showMessage("上传的头像审核成功后自动更新\n未审核通过之前展示原头像!");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Code 1 is the SelectImage result; a missing intent or a blank "json" extra means nothing
		// was picked.
		if (requestCode == 1) {
			if (intent == null || TextFilter.isBlank(intent.getStringExtra("json"))) {
				return;
			}
			String json = intent.getStringExtra("json");
			// This fixed value is treated as a request to take a photo instead of using a picked
			// image.
			if (json.equals("2131165828")) {
				takePhoto();
				return;
			}
			// A picked image not yet cached on disk is downloaded first, and EditHeadLoadCallback
			// gets the cache name; a cached one is loaded at once.
			String fileName = ImageLoader.getFileName(json, 2);
			if (!new File(AssetFileUtils.getDefaultDir(), fileName).exists()) {
				ImageLoader.download(json, new EditHeadLoadCallback(this, fileName), 2);
				return;
			}
			loadLocalHead(AssetFileUtils.getDefaultDir() + fileName);
		} else if (requestCode == 2) {
			// Code 2 is the camera result; a cancelled shot or a missing file leaves the current
			// image unchanged.
			if (resultCode != RESULT_OK || !new File(headPath).exists()) {
				return;
			}
			// Clears the old image and removes both the memory and the disk cache entries for this
			// name, so a new shot under the same headPath is not served from a stale copy.
			zoomView.setImageBitmap(null);
			String fileName = ImageLoader.getFileName(headPath, 2);
			ImageLoader.deleteCache(fileName);
			File cacheFile = new File(AssetFileUtils.getDefaultDir(), fileName);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			// The captured file goes through the same download path as remote images;
			// EditHeadSaveCallback receives the cache name.
			ImageLoader.download(headPath, new EditHeadSaveCallback(this, fileName), 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backIcon:
			exitPage();
			break;
		case R.id.select:
			startSelectImage();
			break;
		case R.id.camera:
			takePhoto();
			break;
		case R.id.confirm:
			cropHead();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be found before listeners are set and content is filled,
		// and the head list load starts last.
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.edit_head);
		context = this;
		findViews();
		setListeners();
		initContent();
		downloadHead();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialogs here keeps them from outliving the activity's window.
		if (msgDialog != null) {
			msgDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Attached to msgDialog, so pressing back while the message shows leaves the page.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
		}
		// Returns true for every key, so the dialog never handles keys itself.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
		}
		// The key still goes to the superclass after exitPage, which has already called finish.
		return super.onKeyDown(keyCode, event);
	}

	void showMessage(String msg) {
		// The dialog and its listeners are built once; later calls only change the text and show
		// it again.
		if (msgDialog == null) {
			msgDialog = new MsgDialog(context);
			msgDialog.setOnKeyListener(this);
			msgDialog.setConfirmListener(new EditHeadBackListener(this));
		}
		msgDialog.setMsg(msg);
		msgDialog.show();
	}

	void fetchHead(boolean uploadWithAudit) {
		new UploadIconThread(this, uploadWithAudit).start();
	}

	void loadLocalHead(String path) {
		// The image is turned by the rotation read from the file when that is non-zero, so
		// sideways photos display upright.
		Bitmap bitmap = ImageLoader.decodeFile(path);
		int degree = ImageLoader.getRotation(path);
		if (degree != 0) {
			bitmap = ImageLoader.rotate(degree, bitmap);
		}
		displayHead(bitmap, true);
	}

	void displayHead(Bitmap bitmap, boolean enableConfirm) {
		// Swaps in a brand-new zoom view, which resets any earlier pan or zoom, and re-reads
		// zoomView so cropHead crops the new image.
		ClipImageZoomView view = new ClipImageZoomView(context);
		clipLayout.setZoomImageView(view);
		zoomView = clipLayout.getZoomImageView();
		zoomView.setImageBitmap(bitmap);
		confirmButton.setEnabled(enableConfirm);
	}
}
