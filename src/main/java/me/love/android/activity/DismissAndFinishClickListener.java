/*
 * Hides RegisterPhoneCode's exit dialog and then finishes the activity. DismissClickListener, by
 * contrast, only hides the dialog.
 */
package me.love.android.activity;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {

    DismissAndFinishClickListener(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    @Override
    public void onClick(View view) {
        registerPhoneCode.exitDialog.hide();
        registerPhoneCode.finish();
    }

    private final RegisterPhoneCode registerPhoneCode;
}
