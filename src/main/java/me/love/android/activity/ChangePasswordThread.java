package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Posts the prepared password parameters to the editPassword endpoint on a background thread and
 * hands the raw response to the activity's handler.
 */
class ChangePasswordThread extends Thread {
    final EditPwd activity;
    final JSONObject params;

    ChangePasswordThread(EditPwd activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        String res = HttpHelper.requestPost(activity.context, AppState.apiBaseUrl +
                "/userService/editPassword", params.toString());
        // Message code 1 carries the response string, and PasswordResultHandler acts on exactly
        // that code; a request failure escapes run because nothing catches it.
        Message msg = activity.handler.obtainMessage(1, res);
        activity.handler.sendMessage(msg);
    }
}
