/*
 * Confirm listener for the want-job picker. It hides the dialog, shows the selected item's name
 * and stores the item's value under wantJob in the static EditUser.userData.
 */
package me.love.android.activity;

import android.view.View;

import app.util2.TextFilter;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WantJobClickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView wheelView;

    WantJobClickListener(EditUser editUser, WheelAdapter wheelAdapter, WheelView itemView) {
        user = editUser;
        adapter = wheelAdapter;
        wheelView = itemView;
    }

    public void onClick(View view) {
        user.wantJobDialog.hide();
        String text = adapter.getItemData(wheelView.getCurrentItem()).get("name").toString().trim();
        String tag = adapter.getItemData(wheelView.getCurrentItem()).get("value").toString().trim();
        user.wantJobText.setText(text);
        // A value that parses to -1 removes the key instead of storing it, so that choice leaves
        // no wantJob entry.
        if (TextFilter.toInt(tag) == -1) {
            EditUser.userData.remove("wantJob");
        } else {
            EditUser.userData.put("wantJob", tag);
        }
    }
}
