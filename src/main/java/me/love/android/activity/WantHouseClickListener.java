/*
 * Confirm handler for the wantHouse wheel in EditUser: it hides the dialog, shows the selected
 * item's trimmed name and records its trimmed value in the static EditUser.userData.
 */
package me.love.android.activity;

import android.view.View;

import app.util2.TextFilter;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WantHouseClickListener implements View.OnClickListener {

    final EditUser editUser;

    final WheelAdapter adapter;

    final WheelView wheelView;

    WantHouseClickListener(EditUser editUser, WheelAdapter adapter, WheelView wheelView) {
        this.editUser = editUser;
        this.adapter = adapter;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        this.editUser.wantHouseDialog.hide();
        String text = this.adapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
        String value = this.adapter.getItem(this.wheelView.getCurrentItem()).get("value").toString().trim();
        this.editUser.wantHouseText.setText(text);
        // A value that parses to -1 removes the wantHouse key instead of storing it, e.g. "-1"
        // clears the choice while "2" is stored as "2".
        if (TextFilter.toInt(value) == -1) {
            EditUser.userData.remove("wantHouse");
        } else {
            EditUser.userData.put("wantHouse", value);
        }
    }
}
