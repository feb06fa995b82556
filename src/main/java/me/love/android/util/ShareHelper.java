/*
 * Sets up sharing and, once a share finishes, asks the server to record it and grant a reward.
 * shareToPlatform builds the request and starts a ShareUploadThread, which passes the response to
 * resultHandler. The inherited static activity, set by shareFromActivity, is the context for
 * toasts. It is cleared once a result has been handled.
 */
package me.love.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.AppUtils;
import app.util.ShareUtil;

public class ShareHelper extends ShareUtil implements ShareUtil.ShareCallback {

	/**
	 * Assigns the inherited static instance and the platform credentials, so it has to run before
	 * any share starts.
	 */
	public static void initConfig() {
		instance = new ShareHelper();
		wxAppId = "YOUR_WX_APP_ID";
		wxAppSecret = "YOUR_WX_APP_SECRET";
		qqAppId = "YOUR_QQ_APP_ID";
		qqAppKey = "YOUR_QQ_APP_KEY";
		sinaAppKey = "YOUR_SINA_APP_KEY";
		sinaAppSecret = "YOUR_SINA_APP_SECRET";
		sinaRedirectUrl = "http://www.sina.com";
	}

	/**
	 * The handler binds to the looper of the thread that builds this ShareHelper, so replies are
	 * handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new ShareResultHandler(this);

	public void shareToPlatform(SHARE_MEDIA m) {
		JSONObject params = new JSONObject();
		params.put("userId", AppState.userId);

		// The mode value comes from the inherited platformMode for the chosen platform and is sent
		// as "mode" alongside a fixed coin amount of 10.
		Integer mode = platformMode(m);

		params.put("mode", mode);
		Integer one = 1;
		params.put("appType", one);
		params.put("type", one);
		params.put("coin", 10);

		new ShareUploadThread(this, params, m).start();
	}

	@Override
	public void onShareResult(SHARE_MEDIA m, boolean result) {
		if (result) {
			AppUtils.showInfoToast(activity, "分享成功");
			activity = null;
		} else {
			// A failed share still sends the reward request; activity is then cleared by the
			// handler rather than here.
			shareToPlatform(m);
		}
	}

	public static void shareFromActivity(Activity a) {
		activity = a;
		share(a, AppState.friendInfo);
	}

}
