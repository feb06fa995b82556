/*
 * When a bitmap finishes loading, it ignores the bitmap and passes Msg.uploadFile the path of the
 * named file under the default asset directory.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class HeadImageCallback2 implements ImageLoader.BitmapCallback {

	final Msg msg;
	final String path;

	HeadImageCallback2(Msg activity, String fileName) {
		this.msg = activity;
		this.path = fileName;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		String etPath = AssetFileUtils.getDefaultDir() + "/" + this.path;
		this.msg.uploadFile(etPath);
	}
}
