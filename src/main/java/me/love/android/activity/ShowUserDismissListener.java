package me.love.android.activity;

import android.view.View;

class ShowUserDismissListener implements View.OnClickListener {
    final ShowUser showUser;

    ShowUserDismissListener(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void onClick(View v) {
        this.showUser.confirmDialog.hide();
    }
}
