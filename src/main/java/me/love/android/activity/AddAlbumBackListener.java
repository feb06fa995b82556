package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the new-album form.
 */
class AddAlbumBackListener implements View.OnClickListener {
	final AddAlbum addAlbum;

	AddAlbumBackListener(AddAlbum addAlbum) {
		this.addAlbum = addAlbum;
	}

	@Override
	public void onClick(View view) {
		addAlbum.finish();
	}
}
