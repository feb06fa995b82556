package me.love.android.activity;

import android.view.View;

import java.util.Date;
import java.util.Map;

import app.util2.DateUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Confirm handler for the birthday wheels. The chosen day is stored in userData as epoch
 * milliseconds, the form showBirthdayPicker reads it back in.
 */
class BirthdayConfirmListener implements View.OnClickListener {
    final EditUser editUser;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;

    BirthdayConfirmListener(EditUser editUser, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.editUser = editUser;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View view) {
        editUser.birthdayDialog.hide();
        Map yearItem = ((WheelAdapter) yearWheel.getAdapter()).getItem(yearWheel.getCurrentItem());
        Map monthItem = ((WheelAdapter) monthWheel.getAdapter()).getItem(monthWheel.getCurrentItem());
        Map dayItem = ((WheelAdapter) dayWheel.getAdapter()).getItem(dayWheel.getCurrentItem());
        Date birthday = DateUtils.parseDay(yearItem.get("value").toString() + "-"
                + monthItem.get("value").toString() + "-" + dayItem.get("value").toString());
        EditUser.userData.put("birthday", birthday.getTime());
        editUser.birthdayText.setText(DateUtils.formatDay(birthday));
    }
}
