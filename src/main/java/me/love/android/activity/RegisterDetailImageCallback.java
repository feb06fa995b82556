/*
 * Opens the image cropper for RegisterDetail once the chosen photo has loaded.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.ImageLoader;

class RegisterDetailImageCallback implements ImageLoader.BitmapCallback {
	final RegisterDetail registerDetail;
	RegisterDetailImageCallback(RegisterDetail registerDetail) {
		this.registerDetail = registerDetail;
	}
	@Override
	public void onBitmapLoaded(Bitmap bm) {
		// The loaded bitmap is not used. The cropper is opened from registerDetail.photoPath.
		registerDetail.openCropper(registerDetail.photoPath);
	}
}
