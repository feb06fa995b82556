/*
 * Handles the confirm button of the contact-times wheel. The chosen "value" is stored in the
 * static Setting.contactTimes. A choice of 0 is refused when today's "isCloseContact" preference
 * is already "true". Values below 11 open a further confirmation dialog, and larger values close
 * the wheel dialog and save at once.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import app.util.PrefUtil;
import app.util2.DateUtils;
import app.util2.TextFilter;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class ContactCloseClickListener implements View.OnClickListener {

    ContactCloseClickListener(Setting setting, WheelAdapter wheelAdapter, WheelView wheel) {
        this.setting = setting;
        this.wheelAdapter = wheelAdapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> data = wheelAdapter.getItemData(wheel.getCurrentItem());
        Setting.contactTimes = TextFilter.toInt(data.get("value"));

        // The preference key carries today's stamp, so the once-per-day flag is read separately
        // for each date.
        String isCloseContact = DateUtils.appendTodayStamp("isCloseContact");
        String val = PrefUtil.getString(isCloseContact, "false");

        if (Setting.contactTimes == 0 && val.equals("true")) {
            AppUtils.showErrorToast(setting.context, "每天只能关闭一次");
            return;
        }

        // For example, values 0 to 10 go through showContactTimesDialog, while 11 or more are
        // saved directly.
        if (Setting.contactTimes < 11) {
            setting.showContactTimesDialog();
        } else {
            setting.contactWheelDialog.dismiss();
            setting.saveContactTimes();
        }
    }

    private final Setting setting;
    private final WheelAdapter wheelAdapter;
    private final WheelView wheel;
}
