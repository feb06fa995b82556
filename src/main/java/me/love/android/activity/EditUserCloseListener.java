package me.love.android.activity;

import android.view.View;

class EditUserCloseListener implements View.OnClickListener {
    final EditUser editUser;

    EditUserCloseListener(EditUser editUser) {
        this.editUser = editUser;
    }

    @Override
    public void onClick(View v) {
        this.editUser.exitDialog.hide();
        this.editUser.finish();
    }
}
