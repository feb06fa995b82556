/*
 * Login screen that enables its button only for a valid phone number and a password of at least
 * six characters. Pressing login saves both values to preferences and asks MainService to log in,
 * showing a progress dialog meanwhile. The activity registers itself as MainService's connect
 * listener: a connect only closes the dialog, while a disconnect opens Index and finishes this
 * screen. The back key sends the task to the background instead of closing it.
 */
package me.love.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.PrefUtil;
import app.util2.StringUtil;
import me.love.android.R;
import me.love.android.service.MainService;
import me.sydezo.android.xbase.activity.MyActivity;

public class Login extends MyActivity implements View.OnClickListener, TextWatcher, MainService.ConnectListener {
    private EditText phoneEdit, passwordEdit;
    private Button loginButton;
    private TextView forgetPwdView, registerView;
    /**
     * Static reference set in onCreate; onDestroy does not clear it.
     */
    public static Login instance;
    public ProgressDialog progressDialog;
    private Context context;
    private RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, R.color.activity_bg);
        setContentView(R.layout.login);
        instance = this;
        context = this;
        findViews();
        bindListeners();
        AppUtils.addKeyboardListener(rootLayout);
    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerView = (TextView) findViewById(R.id.register);
        forgetPwdView = (TextView) findViewById(R.id.forgetPwd);
        phoneEdit = (EditText) findViewById(R.id.phone);
        passwordEdit = (EditText) findViewById(R.id.password);
    }

    private void bindListeners() {
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        // This registration makes the service callbacks reach this activity. onDestroy removes it
        // only if no other listener has replaced it.
        MainService.connectListener = this;
    }

    @Override
    public void onConnected() {
        AppUtils.dismissProgressDialog(progressDialog);
    }

    @Override
    public void onDisconnected() {
        // The dialog is closed, Index is opened and the listener is unregistered before finishing,
        // so later callbacks don't reach a finishing activity.
        AppUtils.dismissProgressDialog(progressDialog);
        AppUtils.startActivity(this, Index.class);
        MainService.connectListener = null;
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                AppUtils.startActivity(this, RegisterNickname.class);
                break;
            case R.id.btnLogin:
                AppUtils.hideKeyboard(this);
                progressDialog = AppUtils.showProgressDialog(context, progressDialog, "登陆中...");
                // The login call receives only the context, not the field values, so both values
                // are stored in preferences first.
                PrefUtil.putString("phone", phoneEdit.getText().toString());
                PrefUtil.putString("password", passwordEdit.getText().toString());
                MainService.instance.loginWithSavedAccount(context);
                break;
            case R.id.forgetPwd:
                AppUtils.startActivity(this, ForgetPwd.class);
                break;
            default:
                break;
        }
    }

    private void updateLoginButton() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // For example, a number that passes isPhoneNumber with password "12345" keeps the button
        // disabled, and a sixth character enables it.
        if (StringUtil.isPhoneNumber(phone) && password.length() >= 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Both edit fields share this watcher, so a change in either one re-evaluates the button.
        updateLoginButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed, and moving the task to the back keeps this
        // activity alive. Other keys and repeated back events return false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            moveTaskToBack(true);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The static listener is cleared only while it still points here, so a newer registrant is
        // not removed.
        if (MainService.connectListener == this) {
            MainService.connectListener = null;
        }
        super.onDestroy();
    }
}
