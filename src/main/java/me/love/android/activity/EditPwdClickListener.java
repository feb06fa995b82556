package me.love.android.activity;

import android.view.View;

class EditPwdClickListener implements View.OnClickListener {
    final EditPwd editPwd;

    EditPwdClickListener(EditPwd editPwd) {
        this.editPwd = editPwd;
    }

    @Override
    public void onClick(View param) {
        this.editPwd.finishAfterChange();
    }
}
