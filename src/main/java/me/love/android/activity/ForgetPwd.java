/*
 * Password-reset screen where the user enters an image captcha, a phone number, a new password and
 * an SMS code. The SMS and confirm buttons share one validation path, with type telling it which
 * request is being made. Valid input is copied into requestParams and handed to background
 * threads. Leaving the captcha field starts a separate captcha check, tapping the captcha image
 * reloads it, and a resend countdown guards the SMS button.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.MsgDialog;

public class ForgetPwd extends MyActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private Button confirmButton;
	private ImageView backIcon;
	Context context;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText smsCodeEdit;
	private EditText imgCodeEdit;
	private ImageView imgCodeImage;
	/**
	 * Reused for every submission; each valid attempt overwrites the same four keys before the
	 * worker thread starts.
	 */
	JSONObject requestParams = new JSONObject();
	// 1: request the SMS code, 2: submit the new password
	int type;
	boolean codeCounting = true;
	Button getCodeButton;
	int countdownSeconds = 0;
	TextView codeNotice;
	MsgDialog msgDialog;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ForgetPwdHandler (this);

	private void initListeners() {
		imgCodeEdit.setOnFocusChangeListener(this);
		imgCodeImage.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	/**
	 * Checks run in screen order and stop at the first failure with a toast. The captcha must be
	 * exactly 4 characters and the phone non-blank and well formed. The password must be 6 to 15
	 * characters. Only when submitting, the SMS code must be exactly 6.
	 */
	private boolean validateInput() {
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String code = smsCodeEdit.getText().toString();
		String imgCode = imgCodeEdit.getText().toString();
		if (TextFilter.isBlank(imgCode)) {
			AppUtils.showErrorToast(context, "图像验证码不能为空");
			return false;
		}
		if (!StringUtil.isLengthBetween(imgCode, 4, 4, false)) {
			AppUtils.showErrorToast(context, "请输入正确的图像验证码");
			return false;
		}
		if (TextFilter.isBlank(phone)) {
			AppUtils.showErrorToast(context, "注册手机号码不能为空");
			return false;
		}
		if (!StringUtil.isPhoneNumber(phone)) {
			AppUtils.showErrorToast(context, "请输入正确的手机号码");
			return false;
		}
		if (TextFilter.isBlank(password)) {
			AppUtils.showErrorToast(context, "新密码不能为空");
			return false;
		}
		if (!StringUtil.isLengthBetween(password, 6, 15, false)) {
			AppUtils.showErrorToast(context, "请输入非空格的6~15位英文密码");
			return false;
		}
		if (type == 2) {
			if (TextFilter.isBlank(code)) {
				AppUtils.showErrorToast(context, "手机验证码不能为空");
				return false;
			}
			if (!StringUtil.isLengthBetween(code, 6, 6, false)) {
				AppUtils.showErrorToast(context, "请输入正确的手机验证码");
				return false;
			}
		}
		requestParams.put("code", imgCode);
		requestParams.put("phone", phone);
		requestParams.put("password", password);
		// phoneCode is stored even for an SMS request, where it may still be empty.
		requestParams.put("phoneCode", code);
		submitForm();
		return true;
	}
	
	private void submitForm() {
		 new ExistsCheckThread (this).start();
	}

	private void validateImageCode() {
		String imgCode = imgCodeEdit.getText().toString();
		if (TextFilter.isBlank(imgCode)) {
			AppUtils.showErrorToast(context, "图像验证码不能为空");
			return;
		}
		if (!StringUtil.isLengthBetween(imgCode, 4, 4, false)) {
			AppUtils.showErrorToast(context, "请输入正确的图像验证码");
			return;
		}
		new ImageCodeCheckThread (this, imgCode).start();
	}

	final void startVerifyRequest() {
		new ResetPasswordThread (this).start();
	}

	/**
	 * Appending the current time in milliseconds makes every captcha URL distinct, so each call
	 * requests a fresh image.
	 */
	private void refreshImageCode() {
		ImageLoader.loadImage(imgCodeImage, AppState.apiBaseUrl
				+ "/imageService/getValidateCode?t=" + new Date().getTime());
	}

	private void requestSmsCode() {
		new CheckCodeThread (this).start();
	}

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.phone);
		passwordEdit = (EditText) findViewById(R.id.password);
		smsCodeEdit = (EditText) findViewById(R.id.code);
		imgCodeEdit = (EditText) findViewById(R.id.imgCode);
		confirmButton = (Button) findViewById(R.id.confirm);
		getCodeButton = (Button) findViewById(R.id.getCode);
		backIcon = (ImageView) findViewById(R.id.backIcon);
		imgCodeImage = (ImageView) findViewById(R.id.getImgCode);
		codeNotice = (TextView) findViewById(R.id.codeNotice);
	}

	final void showSuccessDialog() {
		// The dialog is built on the first success and reused afterwards; its confirm button is
		// wired to ForgetPwdCloseClickListener.
		if (msgDialog == null) {
			msgDialog = new MsgDialog (context);
			msgDialog.setConfirmListener(new ForgetPwdCloseClickListener (this));
			msgDialog.setMsg("密码修改成功,请重新登陆!");
		}
		msgDialog.show();
	}

	final void startCountdown() {
		// A disabled button means a countdown is already running, so a second call neither resends
		// the code nor starts another timer.
		if (!getCodeButton.isEnabled()) {
			return;
		}
		codeCounting = true;
		getCodeButton.setText("60秒后可重发");
		getCodeButton.setEnabled(false);
		// The label already shows 60 seconds, so the counter starts one lower, at 59.
		countdownSeconds = 59;
		requestSmsCode();
		new ResendTimerThread (this).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCode:
			// Both buttons go through validateInput; only type decides whether the SMS code is
			// checked.
			type = 1;
			validateInput();
			break;
		case R.id.confirm:
			type = 2;
			validateInput();
			break;
		case R.id.backIcon:
			finish();
			break;
		case R.id.getImgCode:
			refreshImageCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.forget_pwd);
		context = this;
		bindViews();
		initListeners();
		// A captcha is fetched as soon as the views are bound, so the first image appears without
		// a tap.
		refreshImageCode();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog here avoids leaking its window if the activity is destroyed while
		// the dialog is showing.
		if (msgDialog != null) msgDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus on the captcha field runs the local format check and, if that passes, a
		// server check in ImageCodeCheckThread.
		if (!hasFocus) {
			validateImageCode();
		}
	}
}
