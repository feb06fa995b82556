package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads one image file into the album; the raw reply goes to the handler as what 3.
 */
class UploadThread extends Thread {
	final ShowAlbum showAlbum;
	final File file;

	UploadThread(ShowAlbum showAlbum, File file) {
		this.showAlbum = showAlbum;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			// Fetch, delete and upload share showAlbum.params, and each clears and refills it.
			showAlbum.params.clear();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			showAlbum.params.put("width", options.outWidth);
			showAlbum.params.put("height", options.outHeight);
			String oldName = file.getName().replaceAll("&", "");
			showAlbum.params.put("oldName", oldName);
			showAlbum.params.put("format", oldName.substring(oldName.lastIndexOf(".") + 1));
			showAlbum.params.put("type", 2);
			showAlbum.params.put("albumId", showAlbum.albumId);
			String result = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", file, showAlbum.params.toString());
			Message msg = showAlbum.handler.obtainMessage(3, result);
			showAlbum.handler.sendMessage(msg);
		} catch (Exception e) {
			ErrorLogger.log(showAlbum.context, e);
			showAlbum.handler.sendMessage(showAlbum.handler.obtainMessage(3, HttpHelper.buildErrorJson(showAlbum.context, e)));
		}
	}
}
