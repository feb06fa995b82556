/*
 * On click, sets a result on EditInterest through AppUtils.setResultWithClass with EditUser.class
 * and code 1, then finishes that activity.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class OpenEditUserListener implements View.OnClickListener {
	final EditInterest editInterest;

	OpenEditUserListener(EditInterest activity) {
		this.editInterest = activity;
	}

	@Override
	public void onClick(View view) {
		AppUtils.setResultWithClass(this.editInterest, EditUser.class, 1);
		this.editInterest.finish();
	}
}
