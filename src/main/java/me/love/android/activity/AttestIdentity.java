/*
 * Collects an identity certification: real name, ID number and three photos (card front, card
 * back, card held in hand) in slots 0 to 2. currentIndex names the slot a picker or camera result
 * fills, and showImage stores the path in selectedPaths under that slot. Confirm validates the
 * form and shows a second confirmation dialog. uploadCurrent and uploadNext walk uploadIndex
 * through the slots one thread at a time. After the last slot, submitIdentity builds requestParams
 * from imageAlbums and starts IdentityEditTask.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Map;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.SpanUtil;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;

public class AttestIdentity extends MyActivity implements View.OnClickListener,DialogInterface.OnKeyListener {

	public static Class nextActivity;
	private static final int 
	REQUEST_TAKE_PHOTO = 2,
	FRONT_INDEX = 0,
	BACK_INDEX = 1
	;
	Context context;
	
	private ImageView backIconView;
	private ImageView frontImage;
	private ImageView backImage;
	private ImageView handImage;
	private Button confirmButton;
	private TextView titleText;
	private EditText realNameEdit;
	private EditText identityNoEdit;
	
	ProgressDialog progressDialog;
	ConfirmMsgDialog exitConfirmDialog;
	ConfirmMsgDialog submitConfirmDialog;
	File uploadFile;
	String currentUploadPath;
	
	JSONObject identityInfo = new JSONObject();
	JSONObject requestParams = new JSONObject();
	/**
	 * Fixed camera output file for each slot, set in showCreditTip during onCreate.
	 */
	private String[] capturePaths = new String[3];
	/**
	 * Local image chosen for each slot; every entry must be non-blank for validateForm to pass.
	 */
	private String[] selectedPaths = new String[3];
	@SuppressWarnings("rawtypes")
	Map[] imageAlbums = new Map[3];
	
	@SuppressLint("HandlerLeak")
	Handler handler = new IdentityHandler(this);
	
	/**
	 * Slot targeted by the current picker or camera round trip; it is set in onClick before
	 * pickImage.
	 */
	private int currentIndex = 0;
	/**
	 * Slot being uploaded; it advances only through uploadNext.
	 */
	int uploadIndex = 0;
	private void initViews(){
		backIconView = (ImageView) findViewById(me.love.android.R.id.backIcon);
		titleText = (TextView) findViewById(me.love.android.R.id.titleText);
		confirmButton = (Button) findViewById(me.love.android.R.id.confirm);
		frontImage = (ImageView) findViewById(me.love.android.R.id.identity_front);
		backImage = (ImageView) findViewById(R.id.identity_back);
		handImage = (ImageView) findViewById(R.id.identity_hand);
		realNameEdit = (EditText) findViewById(me.love.android.R.id.realname);
		identityNoEdit = (EditText) findViewById(me.love.android.R.id.identityNo);
	}
	private void bindClickListeners(){
		backIconView.setOnClickListener(this);
		frontImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		handImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {   
			this.finish();
		}
		return true;
	}   
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {   
			confirmExit();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	private void pickImage() {
		AppUtils.startActivityForResult(this, SelectImage.class, 1);
	}
	private void takePhoto(){
		// Writes into the current slot's file, the same path the camera result branch reads back.
		DeviceInfo.captureImage(this, capturePaths[currentIndex], REQUEST_TAKE_PHOTO);
	}
	private void confirmExit() {
		if (exitConfirmDialog == null) {
			exitConfirmDialog = new ConfirmMsgDialog(context);
			exitConfirmDialog.setMsg("认证资料还未提交\n是否确认退出编辑?");
			exitConfirmDialog.setConfirmListener(new AttestIdentityNextListener(this));
		}
		exitConfirmDialog.show();
		
	 }
	/**
	 * The second dialog only opens once the form passes, and its listener is created once and
	 * reused.
	 */
	private void submitWithConfirm(){
		if (!validateForm()) {
			return;
		}
		if (submitConfirmDialog == null) {
			submitConfirmDialog = new ConfirmMsgDialog(context);
			submitConfirmDialog.setMsg("请确认是否按图列添加以下资料?\n1.身份证正面\n2.身份证反面\n3.手持身份证正面\n未按图列上传无法审核通过");
			submitConfirmDialog.setConfirmText("确认提交");
			submitConfirmDialog.setCancelText("取消修改");
			submitConfirmDialog.setMsgGravity(Gravity.LEFT);
			submitConfirmDialog.setConfirmListener(new AttestIdentityConfirmListener(this));
		}
		submitConfirmDialog.show();
		
	 }
	void showMessage(String msg){
		if (msgDialog == null) {
			msgDialog = new MsgDialog(context);
		}
		msgDialog.setMsg(msg);
		msgDialog.show();
	}
	MsgDialog msgDialog;
	private void showCreditTip(){
		int startIndex = 11;
		int endIndex = 14;
		String tip = "上传真实资料审核通过 +20 信用分";
		int color=0xffff0000;
		SpannableString ss = SpanUtil.colorText(tip, startIndex, endIndex, color);
		titleText.setText(ss);
		capturePaths[FRONT_INDEX] = AssetFileUtils.getDefaultDir() + "/img1.jpg";
		capturePaths[BACK_INDEX] = AssetFileUtils.getDefaultDir() + "/img2.jpg";
		capturePaths[2] = AssetFileUtils.getDefaultDir() + "/img3.jpg";
	}
	
	
	private boolean validateForm(){
		// All three photos are checked first, so missing photos are reported before name or ID
		// problems.
		for(int i = 0 ; i < selectedPaths.length ; ++ i){
			if(TextFilter.isBlank(selectedPaths[i])){
				showMessage("证件资料不能为空");
				return false;
			}
		}
		String realname = realNameEdit.getText().toString();
		String identityNo = identityNoEdit.getText().toString();
		if (TextFilter.isBlank(realname)) {
			showMessage("请输入姓名");
			return false;
		}
		else if (!StringUtil.isLengthInRange(realname, 2, 15, false)) {
			showMessage("请输入2-15个字符以内,非空格的姓名");
			return false;
		}
		if (TextFilter.isBlank(identityNo)) {
			showMessage("请输入身份证号码");
			return false;
		}
		else if (!StringUtil.isValidIdCard(identityNo)) {
			showMessage("请输入正确的身份证号码");
			return false;
		}
		return true;
	}
	
	final void uploadCurrent(){
		// The progress dialog is opened only for the first slot and stays up while later slots
		// upload.
		if(uploadIndex == 0){
			progressDialog = AppUtils.showProgressDialog(context, progressDialog, "正在上传...");
		}
		// The check thread reads uploadFile, so it is set before the thread starts.
		uploadFile = new File(selectedPaths[uploadIndex]);
		
		new AttestIdentityImageCheckThread(this).start();
	}
	
	final void uploadNext(){
		// With three slots, indexes 1 and 2 upload in turn; when the index reaches 3,
		// submitIdentity runs instead.
		++uploadIndex;
		if (uploadIndex < selectedPaths.length) {
			uploadCurrent();
		}
		else{
			submitIdentity();
		}
	}
	
	private void submitIdentity(){
		// The form is validated again, since the fields may have been edited during the uploads.
		if (!validateForm()) {
			return;
		}
				
		requestParams.put("id", AppState.userId);		
		requestParams.put("realname", realNameEdit.getText().toString());
		requestParams.put("identityNo", identityNoEdit.getText().toString());
		
		// Slots map to front, back and hand in that order, matching the capture and display order.
		requestParams.put("front", imageAlbums[0].get("imageAlbumId"));
		requestParams.put("back", imageAlbums[1].get("imageAlbumId"));
		requestParams.put("hand", imageAlbums[2].get("imageAlbumId"));
		
		requestParams.put("frontPath", imageAlbums[0].get("httpPath2"));
		requestParams.put("backPath", imageAlbums[1].get("httpPath2"));
		requestParams.put("handPath", imageAlbums[2].get("httpPath2"));
		requestParams.put("state", 1);
		
		
		new IdentityEditTask(this).start();
	}

	final void startIdentityFetch(){
		new IdentityImageUploadTask(this).start();
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backIcon:
			confirmExit();
			break;
		case R.id.confirm:
			submitWithConfirm();
			break;
		case R.id.identity_front:
			currentIndex = 0;
			pickImage();
			break;
		case R.id.identity_back:
			currentIndex = 1;
			pickImage();
			break;
		case R.id.identity_hand:
			currentIndex = 2;
			pickImage();
			break;
			
		default:
			break;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.attest_identity);
		context = this;
		initViews();
		bindClickListeners();
		showCreditTip();
	}

	@Override
	protected void onDestroy() {
		if(msgDialog !=null){
			msgDialog.dismiss();
		}
		if(progressDialog !=null){
			progressDialog.dismiss();
		}
		if(exitConfirmDialog !=null){
			exitConfirmDialog.dismiss();
		}
		if(submitConfirmDialog !=null){
			submitConfirmDialog.dismiss();
		}

		super.onDestroy();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调
		switch (requestCode) 
		{
		case 1:
			if (data == null) 
			{
				return;
			}
			if (!TextFilter.isBlank(data.getStringExtra("json"))) 
			{
				String strJSON = data.getStringExtra("json");
				// the picker returns the take-photo item id when the camera was chosen
				if (strJSON.equals(R.drawable.take_photo+"")) {
					takePhoto();
					return;
				}
				// A cached copy is shown directly; otherwise it is loaded, and the callback
				// receives the cache name.
				String fileName = ImageLoader.getCacheName(strJSON, 2);
				File file = new File(AssetFileUtils.getDefaultDir(), fileName);
				if (!file.exists()) 
				{
					ImageLoader.loadImage(strJSON, new AttestIdentityImageCallback(this, fileName), 2);
				}
				else
				{
					showImage(AssetFileUtils.getDefaultDir() + "/" + fileName);
				}
			}
			break;
		case REQUEST_TAKE_PHOTO:
			// When the camera wrote no file for this slot, nothing changes.
			File capFile = new File(this.capturePaths[currentIndex]);
			if (!capFile.exists()) {
				return;
			}
				// Each slot reuses one capture path, so its cache name repeats; the slot's bitmap,
				// cache entry and cached file are cleared so the new photo replaces the old one.
				String fileName = ImageLoader.getCacheName(this.capturePaths[currentIndex], 2);
				switch(currentIndex){
				case 0:
					frontImage.setImageBitmap(null);					
					break;
					
				case 1:
					backImage.setImageBitmap(null);					
					break;
					
				case 2:
					handImage.setImageBitmap(null);					
					break;
				}
				
				ImageLoader.removeCache(fileName);
				File file = new File(AssetFileUtils.getDefaultDir(), fileName);
				if (file.exists()) {
					file.delete();
				}
				ImageLoader.loadImage(capturePaths[currentIndex], new AttestIdentityPhotoCallback(this, fileName), 2);
			break;
		default:
			break;
		}
		
	}
	
	void showImage(String path) {
		Bitmap bitmap = ImageLoader.loadLocalBitmap(path);
		
		int rotation = ImageLoader.getRotation(path);
		if (rotation != 0) {
			bitmap = ImageLoader.rotateBitmap(rotation, bitmap);
		}
		// The bitmap and path go to whichever slot currentIndex names, so it must still hold the
		// slot that started this pick.
		switch(currentIndex){
		case FRONT_INDEX:
			frontImage.setImageBitmap(bitmap);
			break;
		case BACK_INDEX:
			backImage.setImageBitmap(bitmap);
			break;
		case 2:
			handImage.setImageBitmap(bitmap);
			break;
		}
		
		this.selectedPaths[currentIndex] = path;
	}
}
