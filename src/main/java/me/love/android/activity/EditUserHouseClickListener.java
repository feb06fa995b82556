/*
 * Confirm handler for the house picker dialog. It hides EditUser.houseDialog, reads the wheel's
 * current item, shows its "name" in houseText and stores its "value" under "house" in userData.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserHouseClickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView view;

    EditUserHouseClickListener(EditUser user, WheelAdapter adapter, WheelView view) {
        this.user = user;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        user.houseDialog.hide();
        // Both strings are trimmed; the selected item map needs non-null "name" and "value"
        // entries, or toString throws.
        String text = adapter.getItemMap(view.getCurrentItem()).get("name").toString().trim();
        String value = adapter.getItemMap(view.getCurrentItem()).get("value").toString().trim();
        user.houseText.setText(text);
        user.userData.put("house", value);
    }
}
