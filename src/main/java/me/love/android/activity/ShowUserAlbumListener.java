/*
 * Hides ShowUser's confirm dialog and then opens the Album activity from ShowUser.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class ShowUserAlbumListener implements View.OnClickListener {
    final ShowUser showUser;

    ShowUserAlbumListener(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void onClick(View view) {
        this.showUser.confirmDialog.hide();
        AppUtils.startActivity(this.showUser, Album.class);
    }
}
