/*
 * Runs the nickname step of registration. It makes sure AppState.userInfo exists, prefills the
 * nickname and strips symbols as the user types. On next, the nickname must pass the privacy and
 * banned-word checks before it is stored and RegisterDetail opens.
 */
package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import app.util.AppUtils;
import app.util.PrefUtil;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;

public class RegisterNickname extends MyActivity implements OnClickListener, TextWatcher{
	
	private ImageView backIcon;
	private EditText nicknameInput;
	private Button nextButton;
	private TextView protocolLink;
	private Context context;
	
	public static RegisterNickname instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarColor(this, R.color.activity_bg);
		setContentView(R.layout.register_nickname);
		RegisterNickname.instance = this;
		context = this;
		// This must run before initViews, which reads AppState.userInfo.
		initProfileMap();
		initViews();
		bindListeners();
	  }
	  
	  private void bindListeners() {
		backIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
		nicknameInput.addTextChangedListener(this);
		AppUtils.addKeyboardListener(findViewById(R.id.registerLayout));

	  }
	public void closeScreen() {
    	finish();
    }
	private void initProfileMap() {
		// A fresh map is seeded only with the stored id, which defaults to "" when preferences
		// hold none.
		if (AppState.userInfo == null) {
			AppState.userInfo = new JSONObject();
			AppState.userInfo.put("id", PrefUtil.getString("id", ""));
		}
	}
	  
	  private void initViews() {
		  	nextButton = (Button) findViewById(R.id.next);
			backIcon = (ImageView) findViewById(R.id.backIcon);
			nicknameInput = (EditText) findViewById(R.id.nickname);
			protocolLink = (TextView) findViewById(R.id.protocol);
			// A saved nickname is prefilled only if it has at most 10 characters; otherwise the
			// field stays empty and next starts disabled.
			if (AppState.userInfo != null && !TextFilter.isBlank(AppState.userInfo.get("nickname")) && AppState.userInfo.get("nickname").toString().length() <= 10) {
				nicknameInput.setText(AppState.userInfo.get("nickname").toString());
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		  
	  }

	  private void saveNickname() {
		  AppState.userInfo.put("nickname", nicknameInput.getText().toString());
	  }
	  
	  @Override 
	  public void onClick(View view) {
			switch (view.getId()) {
				case R.id.backIcon:
					// Back saves the current text without validation, so it is kept for the next
					// visit.
					saveNickname();
					finish();
					break;
				case R.id.next:
					if (!validateNickname(nicknameInput.getText().toString())) return;
					saveNickname();
					AppUtils.startActivity(this, RegisterDetail.class);
					break;
				case R.id.protocol:
					AppUtils.startActivity(this, RegisterProtocol.class);
					break;
			}
		}

	  /**
	   * The checks run in order and the first match shows its toast and rejects. For example, a
	   * text that is a mobile number fails before the numeric-count check is reached.
	   */
	  private boolean validateNickname(String nickname) {
		  if (StringUtil.isMobileNumber(nickname)) {
			  AppUtils.showErrorToast(context, "为保护个人隐私,请不要使用手机号码作为昵称");
			  return false;
		  }
		// Text for which countNumeric reports six or more is refused.
		if (TextFilter.countNumeric(nickname, true) >= 6) {
			  AppUtils.showErrorToast(context, "为保护个人隐私,请不要使用QQ号码作为昵称");
			  return false;
		}
		if (TextFilter.hasContactInfo(nickname)) {
			  AppUtils.showErrorToast(context, "为保护个人隐私,请不要使用微信,QQ,等联系方式作为昵称");
			  return false;
		} 
		  if (TextFilter.containsBannedWord(nickname)) {
			  AppUtils.showErrorToast(context, "昵称中不能包含违禁词语");
			  return false;
		  }
    	return true;
    }

	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
	  }

	  @Override
	  public void afterTextChanged(Editable s) {
			String nickname = nicknameInput.getText().toString();
			String nickname2 = TextFilter.removeSymbols(nickname);
			boolean unchanged = nickname2.equals(nickname);
			// Replacing the text fires afterTextChanged again; that second pass ends once
			// removeSymbols returns its input unchanged. The cursor is then moved to the end.
			if (!unchanged) nickname = nickname2;
	        if (!unchanged) {
	        	nicknameInput.setText(nickname);
	        	nicknameInput.setSelection(nickname.length());
	        }
		  // Unlike the prefill, this enables next for any non-blank text, with no length limit.
		  if (TextFilter.isBlank(nickname)) {
			  nextButton.setEnabled(false);
		  } else {
			  nextButton.setEnabled(true);
		  }
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	      }
}
