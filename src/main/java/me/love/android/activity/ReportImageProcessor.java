/*
 * Background step for reporting a user with an image. It adds any extraText as albumId, then adds
 * the file's bounds, name, format, fixed codes, digest and the reported user's id to the screen's
 * shared jsonParams. It posts them to checkShaAndSave and sends the reply under "result" as
 * message 2.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ReportImageProcessor extends Thread {
	final ReportUser user;
	final File file;
	ReportImageProcessor (ReportUser user, File file) {
		this.user = user;
		this.file = file;
	}
	@Override
	public void run() {
		try {
			if (user.extraText != null) {
				user.jsonParams.put("albumId", user.extraText);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding gives the width and height without allocating the bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			user.jsonParams.put("width", options.outWidth);
			user.jsonParams.put("height", options.outHeight);
			String oldName = file.getName().replaceAll("&", "");
			user.jsonParams.put("oldName", oldName);
			// A file named "shot.png" yields the format "png".
			user.jsonParams.put("format", oldName.substring(oldName.lastIndexOf(".") + 1));
			user.jsonParams.put("type", 14);
			user.jsonParams.put("albumType", 10);
			user.jsonParams.put("sha", CryptoUtil.fileDigest(file, 2));
			// paramMap must hold an "id" entry; if it is missing, toString throws and the catch
			// path sends the error reply instead.
			user.jsonParams.put("reportUserId", user.paramMap.get("id").toString());
			String result = HttpHelper.requestPost(user.context, AppState.apiBaseUrl
					+ "/imageService/checkShaAndSave", user.jsonParams.toString());
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", result);
			Message message = user.handler.obtainMessage(2, data);
			user.handler.sendMessage(message);
		} catch (Exception e) {
			// On failure the handler gets the error reply as message 2.
			ErrorLogger.logException(user.context, e);
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", HttpHelper.buildErrorJson(user.context, e));
			user.handler.sendMessage(user.handler.obtainMessage(2, data));
		}
	}
}
