/*
 * Starts phone registration through RegisterPhone when the view is clicked.
 */
package me.love.android.activity;

import android.view.View;

class RegisterPhoneClickListener implements View.OnClickListener {
    final RegisterPhone ctx;

    RegisterPhoneClickListener(RegisterPhone ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onClick(View arg0) {
        ctx.submitRegistration();

    }
}
