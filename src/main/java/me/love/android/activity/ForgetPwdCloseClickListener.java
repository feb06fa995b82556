/*
 * Hides the ForgetPwd message dialog and then finishes the ForgetPwd activity when clicked.
 */
package me.love.android.activity;

import android.view.View;

class ForgetPwdCloseClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final ForgetPwd pwd;

    ForgetPwdCloseClickListener(@SuppressWarnings("all") final ForgetPwd pwd) { this.pwd = pwd; }
    @Override
    public void onClick(View v) {
        pwd.msgDialog.hide();
        pwd.finish();
    }
}
