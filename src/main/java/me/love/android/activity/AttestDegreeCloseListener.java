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
        // nextClass is a one-shot static target. It is started once and cleared, so a later close
        // does not open it again.
        Class nextClass = AttestDegree.nextClass;
        if (nextClass != null) {
            AppUtils.startActivity(this.attestDegree, nextClass);
            AttestDegree.nextClass = null;
        }
        this.attestDegree.finish();
    }
}
