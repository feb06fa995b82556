/*
 * Screen for submitting a logout request with a chosen type. The user picks a type from a radio
 * group and confirms in a dialog; submitLogout then fills params and starts LogoutThread, whose
 * result returns through handler to LogoutHandler. The confirmation dialog is built once and
 * reused, and both dialogs are dismissed in onDestroy.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;

public class Logout extends MyActivity implements View.OnClickListener {
    private ImageView backIcon;
    private Button submitButton;
    private RadioGroup typeGroup;
    /**
     * Request body, filled by submitLogout just before LogoutThread starts.
     */
    JSONObject params = new JSONObject();
    ProgressDialog progressDialog;
    ConfirmMsgDialog confirmDialog;
    Context context;
    /**
     * Receives the background results for this page on the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new LogoutHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.logout);
        context = this;
        findViews();
        bindListeners();
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        submitButton = (Button) findViewById(R.id.submit);
        typeGroup = (RadioGroup) findViewById(R.id.type);
        // The rbFindIn option is preselected, so a checked button exists when submitLogout reads
        // it.
        typeGroup.check(R.id.rbFindIn);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                this.finish();
                break;
            case R.id.submit:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        // The dialog is created on first use and reused, so its listener is attached only once.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmMsgDialog(context);
            confirmDialog.setMessage("是否确认注销资料?");
            confirmDialog.setConfirmListener(new LogoutClickListener(this));
        }
        confirmDialog.show();
    }

    final void submitLogout() {
        // Each radio button needs a tag, because the tag's text form becomes logoutType.
        RadioButton button = (RadioButton) this.findViewById(typeGroup.getCheckedRadioButtonId());
        progressDialog = AppUtils.showProgressDialog(context, progressDialog, "提交中...");
        params.put("id", AppState.userId);
        // State 2 is sent with the user id for every logout type.
        params.put("state", 2);
        params.put("logoutType", button.getTag().toString());
        LogoutThread thread = new LogoutThread(this);
        thread.start();
    }

    protected void onDestroy() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
