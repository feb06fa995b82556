/*
 * Handles the server's reply to a share-reward upload. msg.obj must be a Map holding the response
 * text under "result" and the SHARE_MEDIA under "platform".
 */
package me.love.android.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.PrefUtil;
import app.util.ShareUtil;

import java.util.Map;

import me.love.android.activity.CoinExplain;
import me.love.android.activity.Find;
import me.love.android.service.MainService;

class ShareResultHandler extends Handler {

	final ShareHelper share;

	ShareResultHandler(ShareHelper s) {
		share = s;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = (Map) msg.obj;

			Map json = JSON.parseObject(map.get("result").toString());
			// When checkResponse rejects the reply, the method returns early and
			// ShareUtil.activity stays set.
			if (!MainService.instance.checkResponse(ShareUtil.activity, json)) {
				return;
			}

			// ShareUploadThread always sends what = 1.
			if (msg.what == 1) {
				Map jsonData = (Map) json.get("json");
				// A non-null id in the "json" payload counts as a granted reward, so the local
				// balance goes up by the same 10 coins the request asked for.
				if (jsonData.get("id") != null) {
					AppState.coinBalance += 10;
					AppState.userInfo.put("coin", AppState.coinBalance);

					AppUtils.showInfoToast(ShareUtil.activity, "分享成功,奖励10金币");

					if (Find.instance != null) {
						Find.instance.requestRefresh();
					}

					if (CoinExplain.instance != null) {
						CoinExplain.instance.refreshBalance();
					}
				} else {
					AppUtils.showInfoToast(ShareUtil.activity, "分享成功");
				}

				SHARE_MEDIA m = (SHARE_MEDIA) map.get("platform");
				// The platform's share flag is saved as 1 whether or not a reward was granted.
				PrefUtil.saveShareFlag(ShareUtil.platformName(m), 1);
			}

			ShareUtil.activity = null;
		} catch (Exception e) {
			// A missing "result" or "json" entry or a failed cast lands here, and activity is not
			// cleared.
			ErrorLogger.log(ShareUtil.activity, e);
		}
	}

}
