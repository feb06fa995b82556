package me.love.android.activity;

import me.love.android.widget.ImagePickerHelper;

/**
 * The long-press action dialog's save entry saves the pressed image.
 */
class PickerCallback implements ImagePickerHelper.Callback {
	final ShowAlbum showAlbum;

	PickerCallback(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onSaveImage() {
		showAlbum.saveImage();
	}
}
