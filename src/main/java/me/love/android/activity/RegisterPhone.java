/*
 * Runs the phone step of registration. It collects a phone number, a password and an optional
 * inviter code, and caches them in AppState.userInfo. Next starts a phone-existence check thread.
 * showCodeDialog shows a captcha dialog whose confirm listener and submitRegistration lead to an
 * image-code check thread. The next button needs a mobile number and a 6–15 character password.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmBoxDialog;
import me.sydezo.android.xbase.widget.EditTextWithClear;

public class RegisterPhone extends MyActivity implements OnClickListener {

	private ImageView backIcon;
	EditText phoneInput;
	EditText passwordInput;
	private EditText inviterCodeInput;
	private LinearLayout codeView;
    private TextView phoneText;
    private ImageView captchaImage;
    EditTextWithClear captchaInput;
	private Button nextButton;
	ConfirmBoxDialog confirmDialog = null;
	Context context;

	
	@SuppressLint("HandlerLeak")
    Handler handler = new RegisterPhoneHandler(this);

	public static RegisterPhone instance;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarColor(this, R.color.activity_bg);
		setContentView(R.layout.register_phone);
		RegisterPhone.instance = this;
		context = this;
		bindViews();
		bindListeners();
		// This runs after bindListeners, so the restored text passes through the watchers;
		// restoreFields then calls updateNextButton explicitly.
		restoreFields();
	  }

    
	@Override
	protected void onDestroy() {
		if (confirmDialog != null) confirmDialog.dismiss();
		super.onDestroy();
	}
	
    private void bindViews() {
      backIcon = (ImageView) findViewById(R.id.backIcon);
      phoneInput = (EditText) findViewById(R.id.phone);
      passwordInput = (EditText) findViewById(R.id.password);
      inviterCodeInput = (EditText) findViewById(R.id.inviterCode);
      nextButton = (Button) findViewById(R.id.next);
  }
  
  private void bindListeners() {
	backIcon.setOnClickListener(this);
	nextButton.setOnClickListener(this);
	phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
	passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
  }
  
  /**
   * Both conditions must hold: the phone must pass StringUtil.isMobileNumber, and the password
   * length must fall in 6–15.
   */
  final void updateNextButton() {
	if (StringUtil.isMobileNumber(phoneInput.getText().toString()) && StringUtil.checkLength(passwordInput.getText().toString(), 6, 15, false)) {
		nextButton.setEnabled(true);
	} else {
		nextButton.setEnabled(false);
	}
  }

  final void saveFields () {
	  //缓存用户填写的值,以便后续注册时用到
	  AppState.userInfo.put("phone", phoneInput.getText().toString());
	  AppState.userInfo.put("password", passwordInput.getText().toString());
	  AppState.userInfo.put("inviterCode", inviterCodeInput.getText().toString());
	  // captchaInput exists only after the code dialog has been built once, so imgCode is cached
	  // only from then on.
	  if (captchaInput != null) AppState.userInfo.put("imgCode", captchaInput.getText().toString());
  }
  
  final void showCodeDialog() {
		// The dialog and its confirm listener are created once. The content is rebuilt on every
		// show so that the phone text and the captcha image are current.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmBoxDialog(context);
			confirmDialog.setTitle("验证码会发送到手机");  
			confirmDialog.setOnConfirmListener(new RegisterPhoneClickListener(this));
		}
		confirmDialog.setContent(buildCodeView());
		confirmDialog.show();
  }
  final void submitRegistration() {
	   new ImageCodeCheckThread2(RegisterPhone.this).start();
  }
  
    private void verifyPhone() {
	  new PhoneExistsCheckThread(this).start();
    }
    
  private View buildCodeView() {
	    // The layout is inflated once and reused; the captcha image gets this activity as its
	    // click listener, which routes to case R.id.img.
	    if (codeView == null) {
	      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      codeView = (LinearLayout) inflater.inflate(R.layout.phone_code, null);
	      phoneText = (TextView) codeView.findViewById(R.id.phone);
	      captchaInput = (EditTextWithClear) codeView.findViewById(R.id.code);
	      captchaImage = (ImageView) codeView.findViewById(R.id.img);
	      captchaImage.setOnClickListener(this);
	    }
	    phoneText.setText(TextFilter.formatPhone(phoneInput.getText().toString()));
	    refreshCaptcha();
	    return codeView;
	  }
  
  private void refreshCaptcha() {
	    // The current millisecond timestamp is added as t, so each load requests a new URL and a
	    // new captcha image instead of a cached one.
	    ImageLoader.display(captchaImage, AppState.apiBaseUrl + "/imageService/getValidateCode?t=" + new Date().getTime());
	  }
  
	private void restoreFields() {
	    // AppState.userInfo must already exist, because it is read here without a null check.
	    if (!TextFilter.isBlank(AppState.userInfo.get("phone"))) {
	    	phoneInput.setText(AppState.userInfo.get("phone").toString());
	    }
	    // A cached password is restored only if it still satisfies the 6–15 length rule.
	    if (!TextFilter.isBlank(AppState.userInfo.get("password")) && StringUtil.checkLength(AppState.userInfo.get("password").toString(), 6, 15, false)) {
	    	passwordInput.setText(AppState.userInfo.get("password").toString());
	    }
	    if (!TextFilter.isBlank(AppState.userInfo.get("inviterCode"))) {
	    	inviterCodeInput.setText(AppState.userInfo.get("inviterCode").toString());
	    }
	    updateNextButton();
	}

	public void closeScreen() {
    	finish();
    }
    
  @Override	
  public void onClick(View view) {
		switch (view.getId()) {
			  case R.id.backIcon:
				  // Back caches the fields before closing, so restoreFields can refill them on the
				  // next opening.
				  saveFields();
				  finish();
				  break;
			  case R.id.next:
					verifyPhone();
				break;
			  // Tapping the captcha image reloads it with a new timestamp.
			  case R.id.img:  
				  refreshCaptcha();
		  	}
		}



}
