/*
 * Background step that registers a camera image for the message screen. It digests the file and
 * reads its size, then fills the screen's emptyJson with name, format, fixed codes and a 150 by
 * 150 zoom at the origin. It posts this to checkShaAndSave and sends the reply wrapped under
 * "result" as message 1.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.util2.CryptoUtil;
import app.util2.TextFilter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class MsgImageUploader extends Thread {
	final Msg msg;
	MsgImageUploader (Msg msg) {
		this.msg = msg;
	}
	@Override
	public void run() {
		try {
			String sha = CryptoUtil.fileDigest(msg.cameraFile, 2);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded, so width and height are read without loading the
			// image's pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(msg.cameraFile.getAbsolutePath(),
					options);
			msg.emptyJson.put("width", options.outWidth);
			msg.emptyJson.put("height", options.outHeight);
			// Ampersands are stripped from the file name before it becomes oldName and the source
			// of the format.
			String oldName = msg.cameraFile.getName().replaceAll("&", "");
			msg.emptyJson.put("oldName", oldName);
			msg.emptyJson.put("format",
					oldName.substring(oldName.lastIndexOf(".") + 1));
			msg.emptyJson.put("type", 8);
			msg.emptyJson.put("state", 1);
			msg.emptyJson.put("albumType", 8);
			msg.emptyJson.put("sha", sha);
			msg.emptyJson.put("xaxis", 0);
			msg.emptyJson.put("yaxis", 0);
			msg.emptyJson.put("zoomWidth", "150");
			msg.emptyJson.put("zoomHeight", "150");
			// albumId is sent only when the screen already holds a non-blank one.
			if (!TextFilter.isBlank(msg.albumId))
				msg.emptyJson.put("albumId", msg.albumId);
			String result = HttpHelper.requestPost(msg.context, AppState.apiBaseUrl
					+ "/imageService/checkShaAndSave",
					msg.emptyJson.toString());
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", result);
			Message message = msg.handler.obtainMessage(1, data);
			msg.handler.sendMessage(message);
		} catch (Exception e) {
			// Errors are printed and reported to the handler as message 1 with the error reply.
			e.printStackTrace();
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", HttpHelper.buildErrorJson(msg.context, e));
			msg.handler.sendMessage(msg.handler.obtainMessage(1, data));
		}
	}
}
