/*
 * Hides ReportUser's exit dialog, then finishes the ReportUser activity it belongs to.
 */
package me.love.android.activity;

import android.view.View;

class ReportDoneClickListener implements View.OnClickListener {

        final ReportUser reportUser;

        ReportDoneClickListener(ReportUser reportUser) {
            this.reportUser = reportUser;
        }

        @Override
        public void onClick(View view) {
            reportUser.exitDialog.hide();
            reportUser.finish();
        }
    }
