package me.love.android.activity;

import android.view.View;

/**
 * Back icon of the album edit form.
 */
class BackEditListener implements View.OnClickListener {
	final EditAlbum editAlbum;

	BackEditListener(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void onClick(View view) {
		editAlbum.finish();
	}
}
