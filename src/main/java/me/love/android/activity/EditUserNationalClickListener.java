/*
 * Confirms the "national" picker of EditUser: hides the dialog and saves the current item's
 * trimmed "value" under "national" in the static EditUser.userData. It then shows the item's
 * trimmed "name" in nationalText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserNationalClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView wheel;

    EditUserNationalClickListener(@SuppressWarnings("all") EditUser user, WheelAdapter adapter, WheelView wheel) {
        this.user       = user;
        this.adapter    = adapter;
        this.wheel      = wheel;
    }
    @Override
    public void onClick(View v) {
        user.nationalDialog.hide();
        // Label and stored value are read from the same wheel position, so they always describe
        // one item.
        final String national   = adapter.getItem(wheel.getCurrentItem()).get("name").toString().trim();
        final String value      = adapter.getItem(wheel.getCurrentItem()).get("value").toString().trim();
        EditUser.userData.put("national", value);
        user.nationalText.setText(national);
    }
}
