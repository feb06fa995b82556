package me.love.android.activity;

import android.content.DialogInterface;

/**
 * OK on the album screen's message dialog closes it.
 */
class ShowAlbumConfirmListener implements DialogInterface.OnClickListener {
	final ShowAlbum showAlbum;

	ShowAlbumConfirmListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
