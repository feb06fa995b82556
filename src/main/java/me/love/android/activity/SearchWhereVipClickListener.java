/*
 * Sends the user from the search-filter screen to VipExplain when the VIP prompt's button is
 * pressed.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class SearchWhereVipClickListener implements View.OnClickListener {
	final SearchWhere searchWhere;
	SearchWhereVipClickListener(SearchWhere searchWhere) {
		this.searchWhere = searchWhere;
	}
	@Override
	public void onClick(View v) {
		// The prompt is hidden first, so it is not still showing when the user comes back.
		searchWhere.vipDialog.hide();
		AppUtils.startActivity(searchWhere, VipExplain.class);
	}
}
