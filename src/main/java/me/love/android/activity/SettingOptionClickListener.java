/*
 * Uses one listener instance per option. After dismissing msgDialog, option 1 requests
 * AppState.REQUIRED_PERMISSIONS with request code 1, option 2 opens this app's system settings,
 * and option 3 opens the unknown-sources settings. Any other value only dismisses the dialog.
 */
package me.love.android.activity;

import android.view.View;

import app.util.DeviceInfo;
import me.love.android.util.AppState;

class SettingOptionClickListener implements View.OnClickListener {

    SettingOptionClickListener(Setting setting, int option) {
        this.setting = setting;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        setting.msgDialog.dismiss();

        if (option == 1) {
            DeviceInfo.requestPermissions(setting, AppState.REQUIRED_PERMISSIONS, 1);
        } else if (option == 2) {
            DeviceInfo.openAppSettings(setting, setting.context.getPackageName());
        } else if (option == 3) {
            DeviceInfo.openUnknownSourcesSettings(setting, 0);
        }
    }

    private final Setting setting;
    private final int option;
}
