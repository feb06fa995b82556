/*
 * Cancels the exit prompt by hiding RegisterPhoneCode's exit dialog while the registration screen
 * stays open.
 */
package me.love.android.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    DismissClickListener(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    @Override
    public void onClick(View view) {
       registerPhoneCode.exitDialog.hide();
    }

    private final RegisterPhoneCode registerPhoneCode;
}
