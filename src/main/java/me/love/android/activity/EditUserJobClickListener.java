/*
 * Confirm handler for the job picker dialog. It hides EditUser.jobDialog, takes the wheel's
 * current item, shows its "name" in jobText and records its "value" under "job" in userData.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserJobClickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView view;

    EditUserJobClickListener(EditUser user, WheelAdapter adapter, WheelView view) {
        this.user = user;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        user.jobDialog.hide();
        // Both strings are trimmed; the chosen item map must contain non-null "name" and "value"
        // entries, or toString throws.
        String text = adapter.getItemMap(view.getCurrentItem()).get("name").toString().trim();
        String value = adapter.getItemMap(view.getCurrentItem()).get("value").toString().trim();
        user.jobText.setText(text);
        user.userData.put("job", value);
    }
}
