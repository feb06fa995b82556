/*
 * Only dismisses the Setting screen's contact-times wheel dialog, leaving Setting.contactTimes and
 * stored preferences untouched.
 */
package me.love.android.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    DialogDismissClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.contactWheelDialog.dismiss();
    }

    private final Setting setting;
}
