/*
 * Confirms the children option in the user edit screen: it hides the dialog, stores the selected
 * item's trimmed value in userData under "child" and shows its trimmed name.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class ChildOptionListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    ChildOptionListener(EditUser editUser, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.user = editUser;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.user.childDialog.hide();
        String selectedText = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        // userData is static, so the choice is visible through the class itself, not just this
        // EditUser instance.
        String selectedValue = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString().trim();
        EditUser.userData.put("child", selectedValue);
        this.user.childText.setText(selectedText);
    }
}
