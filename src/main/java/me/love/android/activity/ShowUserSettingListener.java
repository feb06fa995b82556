/*
 * A click hides the confirm dialog and opens the Setting screen.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

/**
 * 用户页 - 设置按钮点击监听器
 */
class ShowUserSettingListener implements View.OnClickListener {


    final ShowUser showUser;

    ShowUserSettingListener(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void onClick(View v) {
        showUser.confirmDialog.hide();
        AppUtils.startActivity(showUser, Setting.class);
    }

}
