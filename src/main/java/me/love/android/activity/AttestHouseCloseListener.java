/*
 * Handles a click on AttestHouse's confirm dialog: it hides the dialog, starts the static
 * nextClass once if set, and then finishes the activity.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class AttestHouseCloseListener implements View.OnClickListener {
    final AttestHouse attestHouse;

    AttestHouseCloseListener(AttestHouse attestHouse) {
        this.attestHouse = attestHouse;
    }

    @Override
    public void onClick(View view) {
        this.attestHouse.msgConfirmDialog.hide();
        Class nextClass = AttestHouse.nextClass;
        if (nextClass != null) {
            AppUtils.startActivity(this.attestHouse, nextClass);
            // Cleared after starting, so a later close does not open the same target again.
            AttestHouse.nextClass = null;
        }
        this.attestHouse.finish();
    }
}
