/*
 * Reveals a user's contact value on ShowUser once its confirmation dialog is accepted.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

class ShowUserDialogClickListener implements View.OnClickListener {
	final ShowUser showUser;
	/**
	 * The user map is captured when the listener is built, so the click uses that map even if the
	 * screen changes later.
	 */
	final Map checkUser;
	ShowUserDialogClickListener(ShowUser showUser, Map checkUser) {
		this.showUser = showUser;
		this.checkUser = checkUser;
	}
	@Override
	public void onClick(View v) {
		showUser.confirmDialog.hide();
		showUser.showContactValue(checkUser);
	}
}
