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
 * Closes the album edit form once SubmitEditThread's reply (what 1) succeeds.
 */
@SuppressLint("HandlerLeak")
class EditAlbumHandler extends Handler {
	final EditAlbum editAlbum;

	EditAlbumHandler(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Map map = JSON.parseObject((String) msg.obj);
			if (!MainService.instance.checkResponse(editAlbum.context, map)) {
				return;
			}
			if (msg.what == 1) {
				editAlbum.setResult(Activity.RESULT_OK);
				editAlbum.finish();
			}
		} catch (Exception e) {
			ErrorLogger.log(editAlbum.context, e);
		}
	}
}
