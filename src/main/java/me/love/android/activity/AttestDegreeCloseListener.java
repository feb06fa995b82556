package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class AttestDegreeCloseListener implements View.OnClickListener {
    final AttestDegree attestDegree;

    AttestDegreeCloseListener(AttestDegree attestDegree) {
        this.attestDegree = attestDegree;
    }

    @Override
    public void onClick(View view) {
        this.attestDegree.exitDialog.hide();
        // activityClass is a one-shot static target. It is started once and cleared, so a later close
        // does not open it again.
        Class nextClass = AttestDegree.activityClass;
        if (nextClass != null) {
            AppUtils.startActivity(this.attestDegree, nextClass);
            AttestDegree.activityClass = null;
        }
        this.attestDegree.finish();
    }
}
