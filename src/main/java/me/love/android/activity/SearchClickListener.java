package me.love.android.activity;

import android.view.View;

/**
 * Search button of the add-user screen.
 */
class SearchClickListener implements View.OnClickListener {
	final AddUser addUser;

	SearchClickListener(AddUser addUser) {
		this.addUser = addUser;
	}

	@Override
	public void onClick(View view) {
		addUser.search();
	}
}
