/*
 * Activity for changing the logged-in user's password. It checks the old, new and confirm inputs
 * on the UI thread, builds a JSON request and starts ChangePasswordThread with it.
 * showSuccessDialog records the change and shows a reusable message dialog. Pressing back on that
 * dialog then goes through onKey to finishAfterChange, which closes the screen and asks
 * MainService to refresh. context is set in onCreate, and every toast and dialog here depends on
 * it.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import app.util.AppUtils;
import app.util2.StringUtil;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.MsgDialog;

public class EditPwd extends MyActivity implements View.OnClickListener, DialogInterface.OnKeyListener {

    private Button confirmButton;
    private EditText oldPasswordInput, passwordInput, confirmInput;
    private ImageView backIcon;
    private MsgDialog successDialog;
    /**
     * Set only in showSuccessDialog. onKey reads it to decide between finishing the screen and
     * just hiding the dialog.
     */
    private boolean passwordChanged;
    Context context;
    @SuppressLint("HandlerLeak")
    Handler handler = new PasswordResultHandler(this);

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    private void submitPasswordChange() {
        String oldPwd = oldPasswordInput.getText().toString();
        String newPwd = passwordInput.getText().toString();
        String confirmPwd = confirmInput.getText().toString();
        if (TextFilter.isBlank(oldPwd)) {
            AppUtils.showErrorToast(context, "原始密码不能为空");
            return;
        }
        // The old password must pass the same 6 to 15 length check as the new one, so an old
        // password outside that range is refused before any request.
        if (!StringUtil.isLengthBetween(oldPwd, 6, 15, false)) {
            AppUtils.showErrorToast(context, "原始密码输入不正确");
            return;
        }
        if (TextFilter.isBlank(newPwd)) {
            AppUtils.showErrorToast(context, "新密码不能为空");
            return;
        }
        if (!StringUtil.isLengthBetween(newPwd, 6, 15, false)) {
            AppUtils.showErrorToast(context, "请输入非空格的6~15位英文密码");
            return;
        }
        if (TextFilter.isBlank(confirmPwd)) {
            AppUtils.showErrorToast(context, "确认密码不能为空");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            AppUtils.showErrorToast(context, "确认密码不正确");
            return;
        }
        // This check comes last, so blank or mismatched fields are reported before an unchanged
        // password.
        if (TextFilter.equalsAsString(oldPwd, newPwd)) {
            AppUtils.showErrorToast(context, "原始密码与新密码相同");
            return;
        }
        JSONObject params = new JSONObject();
        // The old password is sent under the key "username" and the new one under "password", with
        // the user id under "id".
        params.put("username", oldPwd);
        params.put("password", newPwd);
        params.put("id", AppState.userId);
        // The request runs on its own thread, so this method returns at once.
        new ChangePasswordThread(this,params).start();
    }

    /**
     * The dialog is dismissed before finish() so it is not left attached to a finishing activity.
     * The refresh then uses the stored context.
     */
    final void finishAfterChange(){
        successDialog.dismiss();
        finish();
        MainService.instance.refreshData(context);
    }

    private void bindViews() {
        confirmButton = (Button) this.findViewById(R.id.confirm);
        backIcon = (ImageView) this.findViewById(R.id.backIcon);
        oldPasswordInput = (EditText) this.findViewById(R.id.oldPassword);
        passwordInput = (EditText) this.findViewById(R.id.password);
        confirmInput = (EditText) this.findViewById(R.id.password2);
    }

    /**
     * The dialog is built on the first call and reused after that. passwordChanged is set before
     * show() so the key listener already sees it.
     */
    final void showSuccessDialog() {
        passwordChanged = true;
        if (successDialog == null) {
            successDialog = new MsgDialog(context);
            successDialog.setMsg("修改成功,请重新登陆");
            successDialog.setOnKeyListener(this);
            successDialog.setConfirmListener(new EditPwdClickListener(this));
        }
        successDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                submitPasswordChange();
                break;
            case R.id.backIcon:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        this.setContentView(R.layout.edit_pwd);
        context = this;
        bindViews();
        bindListeners();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back event counts. Repeats from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (passwordChanged) {
                finishAfterChange();
            } else {
                successDialog.hide();
            }
        }
        // Returning true for every key consumes it, so the dialog's own back handling never runs.
        return true;
    }
}
