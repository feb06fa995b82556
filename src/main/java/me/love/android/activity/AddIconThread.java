package me.love.android.activity;

import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册时,上传头像和信息
 */
class AddIconThread extends Thread {
	final RegisterPhoneCode activity;

	/** 是否上传头像文件 */
	final boolean hasFile;
	
	AddIconThread(RegisterPhoneCode activity, boolean hasFile) {
		super();
		this.activity = activity;
		this.hasFile = hasFile;
	}
	
	@Override
	public void run() {
		try {
			// With hasFile false the upload still goes to addIcon, with a null file and only the
			// JSON params.
			File headFile = this.hasFile ? this.activity.headFile : null;

			String result =
					me.love.android.util.HttpHelper.uploadFile(me.love.android.util.AppState.apiBaseUrl
							+ "/imageService/addIcon", headFile, this.activity.jsonParams.toString());

			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("result", result);

			// The result is sent as what 3 in a map under "result"; an exception is logged
			// and sends the error reply the same way.
			Message msg = this.activity.handler.obtainMessage(3, dataMap);
			this.activity.handler.sendMessage(msg);

		} catch (Exception e) {
			app.util.ErrorLogger.logError(this.activity.context, e);
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("result", me.love.android.util.HttpHelper.buildErrorJson(this.activity.context, e));
			this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, dataMap));
		}
	}
}
