package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Loads the album's images with the fetch params that showAlbum.params holds; the raw reply goes
 * to the handler as what 1.
 */
class FetchImagesThread extends Thread {
	final ShowAlbum showAlbum;

	FetchImagesThread(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(showAlbum.context, AppState.apiBaseUrl + "/imageService/loadShowList", showAlbum.params.toString());
		Message msg = showAlbum.handler.obtainMessage(1, result);
		showAlbum.handler.sendMessage(msg);
	}
}
