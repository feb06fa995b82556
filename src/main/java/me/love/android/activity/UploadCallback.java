package me.love.android.activity;

import android.graphics.Bitmap;

import java.io.File;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * Once the picked image has been loaded into the cache under fileName, uploads that file.
 */
class UploadCallback implements ImageLoader.BitmapCallback {
	final ShowAlbum showAlbum;
	final String fileName;

	UploadCallback(ShowAlbum showAlbum, String fileName) {
		this.showAlbum = showAlbum;
		this.fileName = fileName;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		showAlbum.imageFile = new File(AssetFileUtils.getDefaultDir(), fileName);
		new UploadThread(showAlbum, showAlbum.imageFile).start();
	}
}
