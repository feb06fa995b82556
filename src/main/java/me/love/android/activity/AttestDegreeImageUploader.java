/*
 * Background upload step for the attest screen: it fills the screen's shared dataJson with the
 * chosen file's size, name, format, fixed type codes and digest. It then posts that JSON to the
 * checkShaAndSave service and hands the raw reply string to the screen's handler as message 1.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttestDegreeImageUploader extends Thread {
	final AttestDegree degree;
	AttestDegreeImageUploader (AttestDegree degree) {
		this.degree = degree;
	}
	@Override
	public void run() {
		try {
			if (degree.resultText != null) {
				degree.dataJson.put("albumId", degree.resultText);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without loading the image's pixels
			// into memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(degree.uploadFile.getAbsolutePath(), options);
			degree.dataJson.put("width", options.outWidth);
			degree.dataJson.put("height", options.outHeight);
			// Ampersands are stripped from the file name before it is stored as oldName and used
			// to derive the format.
			String oldName = degree.uploadFile.getName().replaceAll("&", "");
			degree.dataJson.put("oldName", oldName);
			// The format is the text after the last dot, so "IMG_7.jpg" gives "jpg"; a name
			// without a dot makes the index 0 and yields the whole name.
			degree.dataJson.put("format",
					oldName.substring(oldName.lastIndexOf(".") + 1));
			degree.dataJson.put("type", 11);
			degree.dataJson.put("albumType", 9);
			degree.dataJson.put("sha", CryptoUtil.fileDigest(degree.uploadFile, 2));
			String result = HttpHelper.requestPost(
					degree.context, AppState.apiBaseUrl
							+ "/imageService/checkShaAndSave",
					degree.dataJson.toString());
			Message message = degree.handler.obtainMessage(1, result);
			degree.handler.sendMessage(message);
		} catch (Exception e) {
			// On failure the handler gets the error reply as message 1.
			ErrorLogger.logException(degree.context, e);
			degree.handler.sendMessage(degree.handler.obtainMessage(1, HttpHelper.buildErrorJson(degree.context, e)));
		}
	}
}
