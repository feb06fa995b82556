/*
 * Confirm listener for the want-marriage picker. It hides the dialog, shows the selected item's
 * name and stores the item's value under wantMarriage in the static EditUser.userData.
 */
package me.love.android.activity;

import android.view.View;

import app.util2.TextFilter;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WantMarriageClickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView wheelView;

    WantMarriageClickListener(EditUser editUser, WheelAdapter wheelAdapter, WheelView itemView) {
        user = editUser;
        adapter = wheelAdapter;
        wheelView = itemView;
    }

    public void onClick(View view) {
        user.wantMarriageDialog.hide();
        String text = adapter.getItemData(wheelView.getCurrentItem()).get("name").toString().trim();
        String tag = adapter.getItemData(wheelView.getCurrentItem()).get("value").toString().trim();
        user.wantMarriageText.setText(text);
        // A value that parses to -1 removes the key instead of storing it, so that choice leaves
        // no wantMarriage entry.
        if (TextFilter.toInt(tag) == -1) {
            EditUser.userData.remove("wantMarriage");
        } else {
            EditUser.userData.put("wantMarriage", tag);
        }
    }
}
