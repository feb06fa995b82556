/*
 * Finishes the ShowUser activity when clicked, closing that screen.
 */
package me.love.android.activity;

import android.view.View;

class ShowUserCloseClickListener implements View.OnClickListener {
    final ShowUser user;

    ShowUserCloseClickListener(ShowUser user) {
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        user.finish();
    }

}
