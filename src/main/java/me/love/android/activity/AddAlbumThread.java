package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the validated new-album fields; the raw reply goes to the handler as what 1.
 */
class AddAlbumThread extends Thread {
	final AddAlbum addAlbum;

	AddAlbumThread(AddAlbum addAlbum) {
		this.addAlbum = addAlbum;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(addAlbum.context, AppState.apiBaseUrl + "/albumService/add", addAlbum.params.toString());
		Message msg = addAlbum.handler.obtainMessage(1, result);
		addAlbum.handler.sendMessage(msg);
	}
}
