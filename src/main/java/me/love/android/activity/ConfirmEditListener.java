package me.love.android.activity;

import android.view.View;

/**
 * Confirm button of the album edit form; submit() validates before sending.
 */
class ConfirmEditListener implements View.OnClickListener {
	final EditAlbum editAlbum;

	ConfirmEditListener(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void onClick(View view) {
		editAlbum.submit();
	}
}
