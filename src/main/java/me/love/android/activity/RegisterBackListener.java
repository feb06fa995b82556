package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the registration form.
 */
class RegisterBackListener implements View.OnClickListener {
	final Register register;

	RegisterBackListener(Register register) {
		this.register = register;
	}

	@Override
	public void onClick(View view) {
		register.finish();
	}
}
