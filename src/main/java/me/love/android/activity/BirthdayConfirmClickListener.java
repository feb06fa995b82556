/*
 * Confirms the birthday picker built by BirthdayPickerClickListener by reading the selected month
 * and day items from the two wheels. The choice is written into the SearchWhere's searchParams and
 * birthday label. A month value of -1 clears the filter; any other month stores the numbers, a
 * zero-padded "MM-DD" string and a display name. The dialog is then hidden and the label colors
 * refreshed.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class BirthdayConfirmClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final BirthdayPickerClickListener owner;
    final WheelView monthWheel;
    final WheelView dayWheel;

    BirthdayConfirmClickListener(BirthdayPickerClickListener owner, WheelView monthWheel, WheelView dayWheel) {
        this.owner          = owner;
        this.monthWheel     = monthWheel;
        this.dayWheel       = dayWheel;
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("rawtypes") Map monthItem = ((WheelAdapter) monthWheel.getAdapter()).getItem(monthWheel.getCurrentItem());
        @SuppressWarnings("rawtypes") Map dayItem   = ((WheelAdapter) dayWheel.getAdapter()).getItem(dayWheel.getCurrentItem());
        // Both values are parsed before the month check, so each item needs a numeric "value" even
        // when month is -1.
        final int month     = Integer.parseInt(monthItem.get("value").toString());
        final int day       = Integer.parseInt(dayItem.get("value").toString());
        final String monthName = monthItem.get("name").toString();
        final String dayName   = dayItem.get("name").toString();
        if (month == -1) {
            owner.where.searchParams.remove("month");
            owner.where.searchParams.remove("day");
            owner.where.searchParams.remove("birth");
            owner.where.searchParams.put("birthName", "不限");
            owner.where.birthdayText.setText("不限");
        } else {
            owner.where.searchParams.put("month", month);
            owner.where.searchParams.put("day", day);
            // Pads single digits: month 3, day 7 gives "03-07"; month 11, day 25 gives "11-25".
            final String birth = (month<10 ? "0" + month : month + "") + '-' + (day<10 ? "0" + day : day + "");
            final String name = monthName + dayName;
            owner.where.searchParams.put("birth", birth);
            owner.where.searchParams.put("birthName", name);
            owner.where.birthdayText.setText(name);
        }
        // Hidden rather than dismissed, since BirthdayPickerClickListener shows this same cached
        // dialog on the next click.
        owner.where.birthdayDialog.hide();
        owner.where.updateTextColors();
    }
}
