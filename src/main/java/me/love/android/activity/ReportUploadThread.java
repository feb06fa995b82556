/*
 * Background upload of the report screen's tempFile to the uploadImage service, together with the
 * current contents of jsonParams as text. The reply is delivered under "result" to the screen's
 * handler as message 3.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ReportUploadThread extends Thread {
	final ReportUser user;
	ReportUploadThread (ReportUser user) {
		this.user = user;
	}
	@Override
	public void run() {
		try {
			// jsonParams is read when this thread runs, so it carries whatever fields other code,
			// such as ReportImageProcessor, has put into it by then.
			String result = HttpHelper.uploadFile(AppState.apiBaseUrl
					+ "/imageService/uploadImage", user.tempFile,
					user.jsonParams.toString());
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", result);
			Message message = user.handler.obtainMessage(3, data);
			user.handler.sendMessage(message);
		} catch (Exception e) {
			// On failure the handler gets the error reply as message 3.
			ErrorLogger.logException(user.context, e);
			Map<String, String> data = new HashMap<String, String>();
			data.put("result", HttpHelper.buildErrorJson(user.context, e));
			user.handler.sendMessage(user.handler.obtainMessage(3, data));
		}
	}
}
