package me.love.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

/**
 * Closes the new-album form once AddAlbumThread's reply (what 1) succeeds.
 */
@SuppressLint("HandlerLeak")
class AddAlbumHandler extends Handler {
	final AddAlbum addAlbum;

	AddAlbumHandler(AddAlbum addAlbum) {
		this.addAlbum = addAlbum;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = JSON.parseObject((String) msg.obj);
			if (!MainService.instance.checkResponse(addAlbum.context, map)) {
				return;
			}
			if (msg.what == 1) {
				addAlbum.setResult(Activity.RESULT_OK);
				addAlbum.finish();
			}
		} catch (Exception e) {
			ErrorLogger.log(addAlbum.context, e);
		}
	}
}
