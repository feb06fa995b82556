/*
 * Confirms the wheel choice in EditUser's wantCar dialog. It hides the dialog, shows the chosen
 * item's name, and stores or removes its value in the shared static userData.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import app.util2.TextFilter;

class EditUserWheelConfirmListener implements View.OnClickListener {
    final EditUser editUser;
    final WheelAdapter adapter;
    final WheelView wheel;

    EditUserWheelConfirmListener(EditUser editUser, WheelAdapter adapter, WheelView wheel) {
        this.editUser = editUser;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view) {
        this.editUser.wantCarDialog.hide();
        String name = this.adapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        String value = this.adapter.getItem(this.wheel.getCurrentItem()).get("value").toString().trim();
        this.editUser.wantCarText.setText(name);
        // A value that TextFilter.toInt turns into -1 removes wantCar from userData instead of
        // storing it.
        if (TextFilter.toInt(value) == -1) {
            EditUser.userData.remove("wantCar");
        } else {
            EditUser.userData.put("wantCar", value);
        }
    }
}
