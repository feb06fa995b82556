/*
 * Confirms a drinking option in the user edit screen: hides the wine dialog, writes the selected
 * item's trimmed value into the static userData under "wine" and shows its trimmed name in
 * wineText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WineAmountPickListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    WineAmountPickListener(EditUser editUser, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.user = editUser;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.user.wineDialog.hide();
        String selectedText = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        String selectedValue = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString().trim();
        // Only the value is stored; the display name is kept just in the text view.
        EditUser.userData.put("wine", selectedValue);
        this.user.wineText.setText(selectedText);
    }
}
