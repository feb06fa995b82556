/*
 * Confirms the "god" picker of EditUser: hides the dialog and stores the current item's trimmed
 * "value" under "god" in the static EditUser.userData. It then shows the item's trimmed "name" in
 * godText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserGodClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView wheel;

    EditUserGodClickListener(@SuppressWarnings("all") EditUser user, WheelAdapter adapter, WheelView wheel) {
        this.user       = user;
        this.adapter    = adapter;
        this.wheel      = wheel;
    }
    @Override
    public void onClick(View v) {
        user.godDialog.hide();
        // Name and value both come from the same current wheel item, so label and stored value
        // always match.
        final String god    = adapter.getItem(wheel.getCurrentItem()).get("name").toString().trim();
        final String value  = adapter.getItem(wheel.getCurrentItem()).get("value").toString().trim();
        EditUser.userData.put("god", value);
        user.godText.setText(god);
    }
}
