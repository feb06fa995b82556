/*
 * Sends a user report off the main thread by posting params as JSON to /reportUserService/add. The
 * raw response string goes into a map under "result" and is delivered to reportUser.handler as
 * message what 1.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ReportThread extends Thread {
	final ReportUser reportUser;
	final JSONObject params;

	ReportThread(ReportUser reportUser, JSONObject params) {
		this.reportUser = reportUser;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpHelper.requestPost(reportUser.context, AppState.apiBaseUrl + "/reportUserService/add", params.toString());
		Map map = new HashMap();
		map.put("result", response);
		Message msg = reportUser.handler.obtainMessage(1, map);
		reportUser.handler.sendMessage(msg);
	}
}
