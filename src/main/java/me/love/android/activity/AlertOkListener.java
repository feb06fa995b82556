package me.love.android.activity;

import android.content.DialogInterface;

/**
 * OK on the registration form's alert closes it.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	final Register register;

	AlertOkListener(Register register) {
		this.register = register;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
