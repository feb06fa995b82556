/*
 * Acts as the confirm button of the logout dialog: it closes the dialog and then starts the logout
 * submission.
 */
package me.love.android.activity;

import android.view.View;

/**
 * Confirms the logout.
 */
class LogoutClickListener implements View.OnClickListener {
    final Logout logout;

    LogoutClickListener(Logout logout) {
        this.logout = logout;
    }

    @Override
    public void onClick(View v) {
        logout.confirmDialog.hide();
        logout.submitLogout();
    }
}
