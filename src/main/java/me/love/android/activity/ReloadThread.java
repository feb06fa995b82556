package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads the album's images again after a deletion, with its own params since showAlbum.params
 * then holds the delete request; the raw reply goes to the handler as what 4.
 */
class ReloadThread extends Thread {
	final ShowAlbum showAlbum;

	ReloadThread(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		params.put("userId", AppState.userId);
		params.put("enabled", 1);
		params.put("albumId", showAlbum.albumId);
		params.put("fromTable", 3);
		String result = HttpHelper.requestPost(showAlbum.context, AppState.apiBaseUrl + "/imageService/loadShowList", params.toString());
		Message msg = showAlbum.handler.obtainMessage(4, result);
		showAlbum.handler.sendMessage(msg);
	}
}
