package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the add-user screen.
 */
class UserBackListener implements View.OnClickListener {
	final AddUser addUser;

	UserBackListener(AddUser addUser) {
		this.addUser = addUser;
	}

	@Override
	public void onClick(View view) {
		addUser.finish();
	}
}
