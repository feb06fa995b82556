package me.love.android.activity;

import android.view.View;

/**
 * Closes the empty-album hint.
 */
class HintClickListener implements View.OnClickListener {
	final ShowAlbum showAlbum;

	HintClickListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onClick(View view) {
		showAlbum.emptyDialog.dismiss();
	}
}
