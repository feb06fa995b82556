/*
 * Submits identity.requestParams as JSON text to userService/editIdentity on a background thread.
 */
package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class IdentityEditTask extends Thread {
    @SuppressWarnings("all")
    final AttestIdentity identity;

    IdentityEditTask(@SuppressWarnings("all") final AttestIdentity identity) { this.identity = identity; }
    @Override
    public void run() {
        final String result = HttpHelper.requestPost(identity.context, AppState.apiBaseUrl + "/userService/editIdentity", identity.requestParams.toString());
        // Sent as what 3 with the raw reply String as obj, which IdentityHandler casts to String.
        final Message message = identity.handler.obtainMessage(3,result);
        identity.handler.sendMessage(message);
    }
}
