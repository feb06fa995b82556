/*
 * Background thread that posts EditUser's shared userData to the user update service and sends the
 * raw response to EditUser's handler as message what 2.
 */
package me.love.android.activity;

import android.os.Message;

import app.util2.TextFilter;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class UserUpdateThread extends Thread {
	final EditUser editUser;

	UserUpdateThread(EditUser user) {
		super();
		this.editUser = user;
	}

	@Override
	public void run() {
		// A blank qq value is replaced with -1 before userData is serialized and sent.
		if (TextFilter.isBlank(EditUser.userData.get("qq"))) {
			EditUser.userData.put("qq", Integer.valueOf(-1));
		}

		String jsonData = EditUser.userData.toString();
		String result = HttpHelper.requestPost(this.editUser.context, AppState.apiBaseUrl + "/userService/update", jsonData);
		Message message = this.editUser.handler.obtainMessage(2, result);
		this.editUser.handler.sendMessage(message);
	}
}
