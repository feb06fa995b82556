/*
 * On click, hides the ShowUser confirm dialog first and then starts the EditUser activity from the
 * ShowUser screen.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class ShowUserEditClickListener implements View.OnClickListener {
    final ShowUser user;

    ShowUserEditClickListener(ShowUser user) {
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        user.confirmDialog.hide();
        AppUtils.startActivity(user, EditUser.class);
    }

}
