/*
 * Closes the AddMood screen when its exit dialog is confirmed.
 */
package me.love.android.activity;

import android.view.View;

class AddMoodCloseListener implements View.OnClickListener {
	final AddMood addMood;
	AddMoodCloseListener(AddMood addMood) {
		this.addMood = addMood;
	}
	@Override
	public void onClick(View v) {
		// The dialog is hidden before the activity finishes.
		addMood.exitDialog.hide();
		addMood.finish();
	}
}
