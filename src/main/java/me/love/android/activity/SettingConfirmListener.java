/*
 * On confirm, hides setting.exitDialog and then asks the MainService singleton to refresh data,
 * which needs MainService.instance to be set.
 */
package me.love.android.activity;

import android.view.View;

import me.love.android.service.MainService;

class SettingConfirmListener implements View.OnClickListener {

    Setting setting;

    SettingConfirmListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.exitDialog.hide();
        MainService.instance.refreshData(setting.context);
    }

}
