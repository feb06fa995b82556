/*
 * Runs the share-reward POST off the calling thread. It forwards the raw response and the platform
 * to the owner's resultHandler.
 */
package me.love.android.util;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ErrorLogger;
import app.util.ShareUtil;

import java.util.HashMap;
import java.util.Map;

class ShareUploadThread extends Thread {

	JSONObject params;
	SHARE_MEDIA platform;
	final ShareHelper owner;

	ShareUploadThread(ShareHelper o, JSONObject p, SHARE_MEDIA m) {
		owner = o;
		this.params = p;
		this.platform = m;
	}

	@Override
	public void run() {
		try {
			String resp = HttpHelper.requestPost(ShareUtil.activity, AppState.apiBaseUrl
					+ "/shareService/addShareAndPrize", params.toString());

			Map map = new HashMap();
			map.put("result", resp);
			map.put("platform", platform);
			// obtainMessage takes a message from the pool with what = 1 and the map as obj.
			Message msg = owner.resultHandler.obtainMessage(1, map);
			owner.resultHandler.sendMessage(msg);
		} catch (Exception e) {
			// A failed request sends no message, so the handler never runs and ShareUtil.activity
			// stays set.
			ErrorLogger.log(ShareUtil.activity, e);
		}
	}
}
