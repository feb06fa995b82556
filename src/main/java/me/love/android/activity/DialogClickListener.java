package me.love.android.activity;

import android.content.DialogInterface;

/**
 * OK on the new-album form's message dialog closes it.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	final AddAlbum addAlbum;

	DialogClickListener(AddAlbum addAlbum) {
		this.addAlbum = addAlbum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
