package me.love.android.activity;

import android.view.View;

class EditUserDismissListener implements View.OnClickListener {
    final EditUser editUser;

    EditUserDismissListener(EditUser editUser) {
        this.editUser = editUser;
    }

    @Override
    public void onClick(View param) {
        this.editUser.exitDialog.hide();
    }
}
