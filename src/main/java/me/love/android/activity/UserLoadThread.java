/*
 * Loads the current user and interests in the background and sends the raw reply to the EditUser
 * handler as code 1.
 */
package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class UserLoadThread extends Thread {
    final EditUser user;

    UserLoadThread (EditUser user) {
        this.user = user;
    }

    @Override
    public void run() {
        String loadUrl = AppState.apiBaseUrl + "/userService/loadUserAndInterest";
        // The body is built by concatenation, so the id goes in unquoted: userId 42 gives
        // {"id":42}.
        String json = HttpHelper.requestPost(user.context, loadUrl, "{\"id\":" + AppState.userId + "}");
        Message message = user.handler.obtainMessage(1, json);
        user.handler.sendMessage(message);
    }

}
