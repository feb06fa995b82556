/*
 * Shows the user's own invite code and handles the sharing buttons. The code is read from
 * AppState.userInfo under selfCode and shown in upper case. The copy button puts the shown text on
 * the clipboard and confirms with a toast. The share button hands the activity to ShareHelper. The
 * code, link and strategy buttons each show a fixed info toast. Activity results go to UMShareAPI
 * so share flows receive their outcome.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ShareHelper;
import me.sydezo.android.xbase.activity.MyActivity;

/**
 * 邀请好友
 */
public class InviteFriend extends MyActivity implements View.OnClickListener {

    private Context context;

    private ImageView backIcon;
    private TextView selfCodeText;

    private Button shareButton;
    private Button codeButton;
    private Button linkButton;
    private Button strategyButton;
    private Button copyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.invite_friend);
        context = this;

        // 加载控件并绑定监听器
        findViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        strategyButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        selfCodeText = (TextView) findViewById(R.id.selfCode);
        shareButton = (Button) findViewById(R.id.btnShare);
        codeButton = (Button) findViewById(R.id.btnCode);
        linkButton = (Button) findViewById(R.id.btnLink);
        strategyButton = (Button) findViewById(R.id.btnStrategy);
        copyButton = (Button) findViewById(R.id.btnCopy);

        // Upper-casing here means the copy button copies the upper-case form, since it reads this
        // text view rather than userInfo.
        selfCodeText.setText(AppState.userInfo.get("selfCode").toString().toUpperCase());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are handed to UMShareAPI, which ShareHelper's share flow relies on to
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon: {
                finish();
                break;
            }
            // These three buttons only show a fixed text toast.
            case R.id.btnCode: {   // 邀请码
                AppUtils.showInfoToast(context, "ShareImage");
                break;
            }
            case R.id.btnLink: {
                AppUtils.showInfoToast(context, "link");
                break;
            }
            case R.id.btnStrategy: {
                AppUtils.showInfoToast(context, "btnStrategy");
                break;
            }
            case R.id.btnCopy: {
                // The clipboard gets exactly what the code text view shows, set in findViews.
                AppUtils.copyToClipboard(context, selfCodeText.getText().toString());
                AppUtils.showInfoToast(context, "复制成功");
                break;
            }
            case R.id.btnShare: {
                // The activity itself is passed, so the share result returns through
                // onActivityResult above.
                ShareHelper.shareFromActivity(this);
                break;
            }
        }
    }
}
