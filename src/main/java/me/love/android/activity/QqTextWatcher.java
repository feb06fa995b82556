/*
 * Validates the QQ field of RegisterDetail after each edit. StringUtil.isQq sets the static
 * hasProfileInfo flag, and a valid entry is stored under "qq" in the static profileData. The next
 * button is then refreshed.
 */
package me.love.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.StringUtil;

class QqTextWatcher implements TextWatcher {
    @SuppressWarnings("all")
    final RegisterDetail detail;

    QqTextWatcher(@SuppressWarnings("all") final RegisterDetail detail) { this.detail = detail; }
    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i2, int i3) {}
    @Override
    public void onTextChanged(CharSequence cs, int i, int i2, int i3) {}
    @Override
    public void afterTextChanged(Editable ed) {
        final String input = detail.qqInput.getText().toString();
        if (!input.equals(input)) {
            detail.qqInput.setText(input);
            detail.qqInput.setSelection(input.length());
        }
        // An invalid entry only clears the flag; a "qq" value saved earlier stays in profileData.
        RegisterDetail.hasProfileInfo = StringUtil.isQq(input);
        if (RegisterDetail.hasProfileInfo) RegisterDetail.profileData.put("qq", input);
        detail.updateNextButton();
    }
}
