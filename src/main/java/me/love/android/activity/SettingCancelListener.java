/*
 * Closes the setting screen's contactTimesDialog when cancel is clicked; nothing else changes.
 */
package me.love.android.activity;

import android.view.View;

class SettingCancelListener implements View.OnClickListener {

    Setting setting;

    SettingCancelListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.contactTimesDialog.dismiss();
    }

}
