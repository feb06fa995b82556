/*
 * Confirms a choice from the dating-type picker. It closes the dialog, takes the wheel's current
 * entry, stores its "value" in the shared EditUser.userData under datingType, and shows its "name"
 * on screen.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserDatingClickListener implements View.OnClickListener {
    final EditUser editUser;
    final WheelAdapter pickerAdapter;
    final WheelView pickerWheel;

    EditUserDatingClickListener(EditUser editUser, WheelAdapter pickerAdapter, WheelView pickerWheel) {
        this.editUser = editUser;
        this.pickerAdapter = pickerAdapter;
        this.pickerWheel = pickerWheel;
    }

    @Override
    public void onClick(View v) {
        editUser.datingTypeDialog.hide();

        // Both fields are trimmed, so stray whitespace in the option data never reaches userData
        // or the label.
        String text = pickerAdapter.getItem(pickerWheel.getCurrentItem()).get("name").toString().trim();
        String value = pickerAdapter.getItem(pickerWheel.getCurrentItem()).get("value").toString().trim();

        EditUser.userData.put("datingType", value);
        editUser.datingTypeText.setText(text);
    }
}
