package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the delete request that showAlbum.params holds (enabled 2 and the image id); the raw reply
 * goes to the handler as what 2.
 */
class DeleteImageThread extends Thread {
	final ShowAlbum showAlbum;

	DeleteImageThread(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(showAlbum.context, AppState.apiBaseUrl + "/imageService/editImageAlbum", showAlbum.params.toString());
		Message msg = showAlbum.handler.obtainMessage(2, result);
		showAlbum.handler.sendMessage(msg);
	}
}
