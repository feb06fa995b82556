package me.love.android.activity;

import android.view.View;

/**
 * Delete icon of the preview: deletes the image shown there.
 */
class DeleteClickListener implements View.OnClickListener {
	final ShowAlbum showAlbum;

	DeleteClickListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onClick(View view) {
		showAlbum.deleteImage();
	}
}
