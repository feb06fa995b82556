package me.love.android.activity;

import android.view.View;

/**
 * OK on the report-sent message closes the ReportUser screen; onDestroy dismisses the dialog.
 */
class ReportUserCloseListener implements View.OnClickListener {
	final ReportUser reportUser;

	ReportUserCloseListener(ReportUser reportUser) {
		this.reportUser = reportUser;
	}

	@Override
	public void onClick(View view) {
		reportUser.finish();
	}
}
