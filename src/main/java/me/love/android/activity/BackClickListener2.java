/*
 * Closes the AttestHouse screen that is held by its AttestHouseHandler when the back control is
 * clicked.
 */
package me.love.android.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final AttestHouseHandler activity;

    BackClickListener2(AttestHouseHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.attestHouse.finish();
    }
}
