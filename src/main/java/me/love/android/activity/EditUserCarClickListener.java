/*
 * Confirm handler for the car picker dialog. It hides EditUser.carDialog, reads the wheel's
 * current item, shows that item's "name" in carText and stores its "value" under "car" in
 * userData.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserCarClickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView view;

    EditUserCarClickListener(EditUser user, WheelAdapter adapter, WheelView view) {
        this.user = user;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        user.carDialog.hide();
        // Both strings are trimmed, and the item map must hold non-null "name" and "value" entries
        // for toString to succeed.
        String text = adapter.getItemMap(view.getCurrentItem()).get("name").toString().trim();
        String value = adapter.getItemMap(view.getCurrentItem()).get("value").toString().trim();
        user.carText.setText(text);
        user.userData.put("car", value);
    }
}
