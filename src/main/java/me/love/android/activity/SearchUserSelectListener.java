package me.love.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the search criteria screen; its "json" result comes back as request code 1.
 */
class SearchUserSelectListener implements View.OnClickListener {
	final SearchUser searchUser;

	SearchUserSelectListener(SearchUser searchUser) {
		this.searchUser = searchUser;
	}

	@Override
	public void onClick(View view) {
		searchUser.startActivityForResult(new Intent(searchUser, SearchWhere.class), 1);
	}
}
