/*
 * Closes the AttestJob activity, reached through the handler that created this listener.
 */
package me.love.android.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AttestJobHandler host;

	FinishClickListener(AttestJobHandler host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.attestJob.finish();
	}
}
