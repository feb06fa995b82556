/*
 * Click handler that hides the confirmDialog held by the ShowUser activity passed to its
 * constructor.
 */
package me.love.android.activity;

import android.view.View;

/**
 * 显示用户(关闭对话框)
 */
class DismissDialogListener implements View.OnClickListener {
	final ShowUser showUserActivity;

	DismissDialogListener(ShowUser activity) {
		this.showUserActivity = activity;
	}

	@Override
	public void onClick(View view) {
		this.showUserActivity.confirmDialog.hide();
	}
}
