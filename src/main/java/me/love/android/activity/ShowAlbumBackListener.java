package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the album screen.
 */
class ShowAlbumBackListener implements View.OnClickListener {
	final ShowAlbum showAlbum;

	ShowAlbumBackListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onClick(View view) {
		showAlbum.finish();
	}
}
