package me.love.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

/**
 * Saves the loaded album image under the external "love" directory, where galleries find it.
 */
class DownloadCallback implements ImageLoader.BitmapCallback {
	final ShowAlbum showAlbum;
	final String fileName;

	DownloadCallback(ShowAlbum showAlbum, String fileName) {
		this.showAlbum = showAlbum;
		this.fileName = fileName;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		try {
			// Without mounted storage getExternalDir is null, and the catch logs the failure.
			String dir = AssetFileUtils.getExternalDir().getPath() + "/love";
			ImageLoader.saveBitmap(bitmap, dir, fileName, 100);
			// Lets the media scanner pick up the saved file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(dir, fileName)));
			showAlbum.context.sendBroadcast(intent);
			AppUtils.showInfoToast(showAlbum.context, "已保存到:" + dir);
		} catch (Exception e) {
			ErrorLogger.log(showAlbum.context, e);
		}
	}
}
