package me.love.android.activity;

import android.content.Intent;
import android.view.View;

import me.sydezo.android.xbase.activity.SelectImages;

/**
 * Add icon: opens the image picker; the picked paths come back as request code 1.
 */
class AddClickListener implements View.OnClickListener {
	final ShowAlbum showAlbum;

	AddClickListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onClick(View view) {
		// As Album: an album holds up to 20 photos.
		SelectImages.maxCount = 20 - showAlbum.images.size();
		showAlbum.startActivityForResult(new Intent(showAlbum, SelectImages.class), 1);
	}
}
