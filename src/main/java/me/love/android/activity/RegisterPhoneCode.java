/*
 * Registration step where the user enters the SMS code sent to the stored phone number. onCreate
 * shows the phone and starts a countdown from 60, whose first step also requests the SMS. Next is
 * enabled only for a six-character code. Resending goes through a dialog with an image captcha.
 * Next either uploads the head image or stores the code and calls MainService.syncUser. The
 * activity registers as MainService's connect listener: onConnected closes the progress dialog and
 * onDisconnected starts the head upload, while worker threads report back through handler.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Date;

import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmBoxDialog;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.EditTextWithClear;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util2.StringUtil;
import app.util2.TextFilter;

/**
 * 注册账号-输入验证码
 */
public class RegisterPhoneCode extends MyActivity implements View.OnClickListener, MainService.ConnectListener {
	private ImageView backIcon;
	private TextView phoneText;
	/**
	 * Static, so the label can be reached without an activity instance.
	 */
	static TextView sendCodeText;
	EditText phoneCodeEdit;
	private Button nextButton;

	ConfirmMsgDialog exitDialog;	//离开确认框
	ConfirmBoxDialog sendCodeDialog;	//发送手机验证码
	ProgressDialog progressDialog;	//操作进度框

	File headFile;		//头像文件

	JSONObject jsonParams;	//操作参数

	Context context;

	private LinearLayout codeView;
	private TextView phoneLabel;
	private ImageView captchaImage;
	EditTextWithClear codeInput;

	/**
	 * Both are static and outlive the activity, so a reopened screen sees the values left by the
	 * previous one.
	 */
	static int countdown = 60;
	static boolean canSend = true;
	/**
	 * Points at the most recently created activity; assigned in onCreate.
	 */
	public static RegisterPhoneCode instance;

	private void bindListeners() {
		backIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);

		//手机验证码监听
		phoneCodeEdit.addTextChangedListener(new PhoneCodeTextWatcher(this));
	}

	//更新下一步按钮状态,在验证码发生变化后更新
	final void updateNextButton() {
		String value = phoneCodeEdit.getText().toString();
		// Lengths 6 and 6 accept exactly six characters: 12345 keeps Next disabled and 123456
		// enables it.
		if (StringUtil.checkLength(value, 6, 6, false)) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	/**
	 * Worker threads post their results here; RegisterPhoneCodeHandler is given this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterPhoneCodeHandler(this);

	//上传用户头像
	private void uploadHead() {
		// The returned dialog replaces the field, so dismissProgress and onDestroy act on the one
		// actually shown.
		progressDialog = AppUtils.showProgressDialog(context, progressDialog, "正在上传头像...");
		new UploadImageThread2(this).start();
	}

	//发送短信验证码请求
	private void sendSms(boolean useImageCaptcha) {
		new AddIconThread(this, useImageCaptcha).start();
	}

	/**
	 * Static bridge that lets other classes reach the private sendSms; the flag is passed on to
	 * AddIconThread.
	 */
	static void access$3000(RegisterPhoneCode activity, boolean useImageCaptcha) {
		activity.sendSms(useImageCaptcha);
	}

	//验证码图片
	private View buildCodeView() {
		// The captcha layout is inflated once and reused; later calls only refresh the phone label
		// and the captcha image.
		if (codeView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			codeView = (LinearLayout)inflater.inflate(R.layout.phone_code, null);

			phoneLabel = (TextView)codeView.findViewById(R.id.phone);
			codeInput = (EditTextWithClear)codeView.findViewById(R.id.code);
			captchaImage = (ImageView)codeView.findViewById(R.id.img);
			captchaImage.setOnClickListener(this);
		}

		String phone = TextFilter.formatPhone(phoneText.getText().toString());
		phoneLabel.setText(phone);
		refreshCaptcha();

		return codeView;
	}

	//刷新图形验证码
	private void refreshCaptcha() {
		// The millisecond timestamp makes every refresh request a different URL.
		String timestamp = new Date().getTime() + "";
		String url = AppState.apiBaseUrl + "/imageService/getValidateCode" + "?t=" + timestamp;
		ImageLoader.display(captchaImage, url);
	}

	//获取验证码
	private void requestSmsCode() {
		new PhoneCodeThread(this).start();
	}

	final void updateSendButton() {
		// Every call relabels and greys out the resend control. Only a call made while countdown
		// is exactly 60 requests the SMS and posts CountdownRunnable with no delay, so a later
		// call with countdown below 60 only updates the label.
		sendCodeText.setText(countdown + "秒后可重发验证码");
		sendCodeText.setEnabled(false);
		sendCodeText.setTextColor(Color.GRAY);

		if (countdown == 60) {
			requestSmsCode();
			CountdownRunnable runnable = new CountdownRunnable(this);
			handler.postDelayed(runnable, 0);
		}
	}

	//关闭进度对话框
	final void dismissProgress() {
		// hide keeps the dialog instance; onDestroy is where it is finally dismissed.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	@Override
	public void onConnected() {
		dismissProgress();
	}

	@Override
	public void onDisconnected() {
		uploadHead();
	}

	//显示发送短信对话框
	private void showSendCodeDialog() {
		if (sendCodeDialog == null) {
			sendCodeDialog = new ConfirmBoxDialog(context);
			sendCodeDialog.setTitle("验证码会发送到手机");
		}
		// The dialog is created once, but its confirm listener and body view are set again on
		// every show, so the captcha is refreshed each time.
		sendCodeDialog.setConfirmListener(new ImageCodeClickListener(this));
		sendCodeDialog.setBodyView(buildCodeView());		//设置可编辑视图
		sendCodeDialog.show();
	}

	//加载保存的头像数据
	private void loadSavedData() {
		// Requires AppState.userInfo to hold headPath and phone; a missing entry makes toString
		// throw.
		headFile = new File(AppState.userInfo.get("headPath").toString());
		phoneText.setText(TextFilter.formatPhone(AppState.userInfo.get("phone").toString()));
	}

	//加载视图文件
	private void findViews() {
		backIcon = (ImageView)findViewById(R.id.backIcon);
		phoneText = (TextView)findViewById(R.id.phone);
		sendCodeText = (TextView)findViewById(R.id.sendCode);
		phoneCodeEdit = (EditText)findViewById(R.id.phoneCode);
		nextButton = (Button)findViewById(R.id.next);
	}

	//注册账号
	private void register() {
		progressDialog = AppUtils.showProgressDialog(context, progressDialog, "正在注册账号...");
		// The code goes into the shared userInfo map before syncUser runs; the progress dialog
		// shown here is closed by onConnected.
		AppState.userInfo.put("phoneCode", phoneCodeEdit.getText().toString());

		MainService mainService = MainService.instance;
		mainService.syncUser(context);
	}

	//离开确认
	private void confirmExit() {
		// Created on first use and reused; confirm is labelled to wait and cancel to go back.
		if (exitDialog == null) {
			exitDialog = new ConfirmMsgDialog(context);
			exitDialog.setMsgText("验证码可能会有延迟，是否稍等片刻");
			exitDialog.setConfirmText("等待");
			exitDialog.setCancelText("返回");

			exitDialog.setConfirmListener(new DismissClickListener(this));
			exitDialog.setCancelListener(new DismissAndFinishClickListener(this));
		}
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backIcon:
				confirmExit();
				break;

			//发送验证码到手机
			case R.id.sendCode:
				showSendCodeDialog();
				break;

			//更换验证码图片
			case R.id.img:
				refreshCaptcha();
				break;

			//完成注册
			case R.id.next:
				//上传头像
				if (AppState.friendInfo != null) {
					uploadHead();
				}

				//上传用户数据
				else {
					register();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarColor(this, R.color.activity_bg);
		setContentView(R.layout.register_phone_code);
		instance = this;
		context = this;

		// MainService keeps one static listener; onDestroy clears it only if it still points here,
		// so a listener set by a newer screen is kept.
		MainService.connectListener = this;

		//加载视图
		findViews();
		bindListeners();
		loadSavedData();
		// Must run after loadSavedData and findViews, because it touches sendCodeText and may
		// request the first SMS.
		updateSendButton();
	}

	@Override
	protected void onDestroy() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (sendCodeDialog != null) {
			sendCodeDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (MainService.connectListener == this) {
			MainService.connectListener = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks for confirmation instead of leaving; repeats from a held key
		// fall through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			confirmExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
