/*
 * Image-loader callback that ignores the delivered bitmap and asks the attest screen to display
 * the saved file at the default asset directory plus imageName.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class AttestCodeImageCallback implements ImageLoader.BitmapCallback {
	final AttestDegree degree;
	final String imageName;
	AttestCodeImageCallback (AttestDegree degree, String imageName) {
		this.degree = degree;
		this.imageName = imageName;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		degree.displayImage(AssetFileUtils.getDefaultDir()+ "/" + imageName);
	}
}
