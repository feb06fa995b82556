package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

/**
 * Confirm on the exit dialog: hides it and closes the car screen.
 */
class AttestCarDismissListener implements View.OnClickListener {
    final AttestCar attestCar;

    AttestCarDismissListener(AttestCar attestCar) {
        this.attestCar = attestCar;
    }

    @Override
    public void onClick(View view) {
        this.attestCar.exitDialog.hide();
        // activityClass is a one-shot static target, started once and then cleared.
        Class nextClass = AttestCar.activityClass;
        if (nextClass != null) {
            AppUtils.startActivity(this.attestCar, nextClass);
            AttestCar.activityClass = null;
        }
        this.attestCar.finish();
    }
}
