package me.love.android.activity;

import android.content.DialogInterface;

/**
 * OK on the album edit form's message dialog closes it.
 */
class DialogEditListener implements DialogInterface.OnClickListener {
	final EditAlbum editAlbum;

	DialogEditListener(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
