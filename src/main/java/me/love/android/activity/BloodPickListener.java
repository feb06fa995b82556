/*
 * Confirms a blood-type choice in the user edit screen: the selected wheel item's trimmed value
 * goes into the static userData under "blood" and its trimmed name is shown in bloodText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class BloodPickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    BloodPickListener(EditUser editUser, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.user = editUser;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.user.bloodDialog.hide();
        // Name and value come from the same current item and are trimmed before use.
        String selectedText = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        String selectedValue = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString().trim();
        EditUser.userData.put("blood", selectedValue);
        this.user.bloodText.setText(selectedText);
    }
}
