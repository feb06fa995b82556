package me.love.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the next button after every edit of the SMS code.
 */
class PhoneCodeTextWatcher implements TextWatcher {
	final RegisterPhoneCode registerPhoneCode;

	PhoneCodeTextWatcher(RegisterPhoneCode registerPhoneCode) {
		this.registerPhoneCode = registerPhoneCode;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		registerPhoneCode.updateNextButton();
	}
}
