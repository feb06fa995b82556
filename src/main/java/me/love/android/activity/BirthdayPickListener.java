/*
 * Confirms a birthday chosen on three wheels in the registration detail screen: it hides the
 * dialog, joins the selected year, month and day values into a year-month-day string, stores the
 * parsed date in the static profileData, shows the string in black and marks the birthday as set
 * so the next button can be re-evaluated.
 */
package me.love.android.activity;

import android.graphics.Color;
import android.view.View;

import java.util.Map;

import app.util2.DateUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class BirthdayPickListener implements View.OnClickListener {
    final RegisterDetail detail;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;

    BirthdayPickListener(RegisterDetail registerDetail, WheelView wheelView, WheelView wheelView2, WheelView wheelView3) {
        this.detail = registerDetail;
        this.yearWheel = wheelView;
        this.monthWheel = wheelView2;
        this.dayWheel = wheelView3;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.detail.birthdayDialog.hide();
        Map yearItem = ((WheelAdapter) this.yearWheel.getAdapter()).getItem(this.yearWheel.getCurrentItem());
        Map monthItem = ((WheelAdapter) this.monthWheel.getAdapter()).getItem(this.monthWheel.getCurrentItem());
        Map dayItem = ((WheelAdapter) this.dayWheel.getAdapter()).getItem(this.dayWheel.getCurrentItem());
        String yearValue = yearItem.get("value").toString();
        String monthValue = monthItem.get("value").toString();
        // For year value 1990, month 5 and day 12 this yields "1990-5-12"; any zero padding comes
        // only from the wheel values themselves.
        String selectedDate = yearValue + "-" + monthValue + "-" + dayItem.get("value").toString();
        RegisterDetail.profileData.put("birthday", DateUtils.parseDay(selectedDate));
        this.detail.birthdayText.setText(selectedDate);
        this.detail.birthdayText.setTextColor(Color.BLACK);
        RegisterDetail.hasBirthday = true;
        this.detail.updateNextButton();
    }
}
