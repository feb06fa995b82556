package me.love.android.activity;

import android.view.View;

/**
 * Confirm button of the registration form: validateInput() checks the form and starts the
 * register check.
 */
class ConfirmClickListener implements View.OnClickListener {
	final Register register;

	ConfirmClickListener(Register register) {
		this.register = register;
	}

	@Override
	public void onClick(View view) {
		register.validateInput();
	}
}
