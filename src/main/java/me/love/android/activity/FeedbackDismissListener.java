/*
 * Closes the Feedback screen from the confirm button of its exit dialog.
 */
package me.love.android.activity;

import android.view.View;

class FeedbackDismissListener implements View.OnClickListener {
	final Feedback feedback;
	FeedbackDismissListener(Feedback feedback) {
		this.feedback = feedback;
	}
	@Override
	public void onClick(View v) {
		// The dialog is hidden before finish so it does not outlive the activity.
		feedback.exitDialog.hide();
		feedback.finish();
	}
}
