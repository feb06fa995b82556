/*
 * Drives the house-verification flow of AttestHouse from server replies posted to this handler as
 * JSON strings. Code 1 and code 2 store the returned album and then submit the house, and code 3
 * marks the submission done. Any failed response check or thrown error dismisses the progress
 * dialog.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import me.love.android.service.MainService;
import me.love.android.util.AppState;
import app.util.AppUtils;
import app.util.ErrorLogger;

class AttestHouseHandler extends Handler {
	final AttestHouse attestHouse;
	AttestHouseHandler(AttestHouse attestHouse) {
		this.attestHouse = attestHouse;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleMessage(Message msg) {
		try {
			// Unlike the handlers that unwrap a "result" map, this one expects msg.obj to be the
			// reply string itself.
			String result = (String) msg.obj;
			Map map = JSON.parseObject(result);
			if (!MainService.instance.checkResponse(attestHouse.context, map)) {
				AppUtils.dismissProgressDialog(attestHouse.progressDialog);
				return;
			}
			if (msg.what == 1) {
				map = (Map) map.get("json");
				// An empty or absent "json" object under code 1 means there is no album yet, so
				// the fetch is started instead of the submit.
				if (map != null && map.size() > 0) {
					attestHouse.imageAlbum = map;
					attestHouse.imageUrl = map.get("albumId").toString();
					attestHouse.submitHouse();
				} else {
					attestHouse.startHouseFetch();
				}
			} else if (msg.what == 2) {
				map = (Map) map.get("json");
				// Code 2 skips the empty check, so a reply without "json" or "albumId" throws and
				// ends in the catch block.
				attestHouse.imageAlbum = map;
				attestHouse.imageUrl = map.get("albumId").toString();
				attestHouse.submitHouse();
			} else if (msg.what == 3) {
				AppUtils.dismissProgressDialog(attestHouse.progressDialog);
				// The cached user info is marked with houseState 1 so the rest of the app sees a
				// pending submission without reloading it.
				AppState.userInfo.put("houseState", 1);
				attestHouse.showMessage("提交成功,客服正在加紧审核中!!");
				attestHouse.msgDialog.setOnKeyListener(attestHouse);
				attestHouse.msgDialog.setConfirmListener(new BackClickListener2(AttestHouseHandler.this));
			}
		} catch (Exception e) {
			ErrorLogger.handle(attestHouse.context, e);
			AppUtils.dismissProgressDialog(attestHouse.progressDialog);
		}
	}
}
