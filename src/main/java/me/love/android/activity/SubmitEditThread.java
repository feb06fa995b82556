package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the edited album with all of its fields; the raw reply goes to the handler as what 1.
 */
class SubmitEditThread extends Thread {
	final EditAlbum editAlbum;

	SubmitEditThread(EditAlbum editAlbum) {
		this.editAlbum = editAlbum;
	}

	@Override
	public void run() {
		String result = HttpHelper.requestPost(editAlbum.context, AppState.apiBaseUrl + "/albumService/edit", editAlbum.params.toString());
		Message msg = editAlbum.handler.obtainMessage(1, result);
		editAlbum.handler.sendMessage(msg);
	}
}
