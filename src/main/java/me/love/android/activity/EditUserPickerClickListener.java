/*
 * Confirms a choice from the parent-state picker. The dialog is closed, the current wheel entry's
 * "value" goes into the shared EditUser.userData under parentState, and its "name" goes into the
 * on-screen label.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserPickerClickListener implements View.OnClickListener {
    final EditUser editUser;
    final WheelAdapter pickerAdapter;
    final WheelView pickerWheel;

    EditUserPickerClickListener(EditUser editUser, WheelAdapter pickerAdapter, WheelView pickerWheel) {
        this.editUser = editUser;
        this.pickerAdapter = pickerAdapter;
        this.pickerWheel = pickerWheel;
    }

    @Override
    public void onClick(View v) {
        editUser.parentStateDialog.hide();

        // The name is the label shown to the user and the value is what gets saved; both come from
        // the same current item and are trimmed.
        String text = pickerAdapter.getItem(pickerWheel.getCurrentItem()).get("name").toString().trim();
        String value = pickerAdapter.getItem(pickerWheel.getCurrentItem()).get("value").toString().trim();

        EditUser.userData.put("parentState", value);
        editUser.parentStateText.setText(text);
    }
}
