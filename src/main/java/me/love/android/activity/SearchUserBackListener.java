package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the search result list.
 */
class SearchUserBackListener implements View.OnClickListener {
	final SearchUser searchUser;

	SearchUserBackListener(SearchUser searchUser) {
		this.searchUser = searchUser;
	}

	@Override
	public void onClick(View view) {
		searchUser.finish();
	}
}
