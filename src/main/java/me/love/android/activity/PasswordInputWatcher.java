package me.love.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the next button after every edit of the password.
 */
class PasswordInputWatcher implements TextWatcher {
	final RegisterPhone registerPhone;

	PasswordInputWatcher(RegisterPhone registerPhone) {
		this.registerPhone = registerPhone;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		registerPhone.updateNextButton();
	}
}
