/*
 * On click, hides the album's delete dialog without dismissing it, then calls album.deleteImage.
 */
package me.love.android.activity;

import android.view.View;

class AlbumRefreshClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final Album album;

    AlbumRefreshClickListener(@SuppressWarnings("all") final Album album) { this.album = album; }

    @Override
    public void onClick(View v) {
        album.deleteDialog.hide();
        album.deleteImage();
    }
}
