/*
 * Closes the Feedback screen directly, without any dialog step.
 */
package me.love.android.activity;

import android.view.View;

class FeedbackFinishListener implements View.OnClickListener {
	final Feedback feedback;
	FeedbackFinishListener(Feedback feedback) {
		this.feedback = feedback;
	}
	@Override
	public void onClick(View v) {
		feedback.finish();
	}
}
