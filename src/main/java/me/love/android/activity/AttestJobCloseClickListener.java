package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class AttestJobCloseClickListener implements View.OnClickListener {
    final AttestJob attestJob;

    AttestJobCloseClickListener(AttestJob attestJob) {
        this.attestJob = attestJob;
    }

    @Override
    public void onClick(View v) {
        attestJob.exitDialog.hide();

        // Open the pending activity, if one was set
        if (AttestJob.activityClass != null) {
            // activityClass is static, so it is cleared after use. Otherwise a later close would
            // open it again.
            AppUtils.startActivity(attestJob, AttestJob.activityClass);
            AttestJob.activityClass = null;
        }
        attestJob.finish();
    }
}
