/*
 * Finishes the contact-times flow by closing both dialogs and saving Setting.contactTimes. When
 * the saved value is 0, it marks today's "isCloseContact" preference as "true", which
 * ContactCloseClickListener reads to refuse a second close that day.
 */
package me.love.android.activity;

import android.view.View;

import app.util.PrefUtil;
import app.util2.DateUtils;

class ContactCloseConfirmListener implements View.OnClickListener {

    ContactCloseConfirmListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        setting.contactWheelDialog.dismiss();
        setting.contactTimesDialog.dismiss();
        setting.saveContactTimes();

        if (Setting.contactTimes == 0) {
            PrefUtil.putString(DateUtils.appendTodayStamp("isCloseContact"), "true");
        }
    }

    private final Setting setting;
}
