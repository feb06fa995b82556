package me.love.android.activity;

import android.view.View;

/**
 * Confirm button of the new-album form; submit() validates before sending.
 */
class AddAlbumConfirmListener implements View.OnClickListener {
	final AddAlbum addAlbum;

	AddAlbumConfirmListener(AddAlbum addAlbum) {
		this.addAlbum = addAlbum;
	}

	@Override
	public void onClick(View view) {
		addAlbum.submit();
	}
}
