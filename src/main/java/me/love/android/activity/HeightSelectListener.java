package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Applies the height picked on a wheel: it hides the dialog, stores the item's "value" in
 * EditUser.userData and shows it with a " cm" suffix.
 */
class HeightSelectListener implements View.OnClickListener {
    final EditUser activity;
    final WheelView wheel;
    final WheelAdapter adapter;

    HeightSelectListener(EditUser activity, WheelAdapter adapter, WheelView wheel) {
        this.activity = activity;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        activity.heightDialog.hide();
        // For example, an item whose value is 170 is stored as "170" and displayed as "170 cm".
        String value = this.adapter.getItemMap(wheel.getCurrentItem()).get("value").toString();
        EditUser.userData.put("height", value);
        this.activity.heightText.setText(value + " cm");
    }
}
