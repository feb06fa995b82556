/*
 * Posts requestParams to the reset-password service on a background thread. The reply is wrapped
 * under "result" because ForgetPwdHandler reads that key. It is sent as what=4, which shows the
 * success dialog.
 */
package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ResetPasswordThread extends Thread {
    final ForgetPwd ctx;

    ResetPasswordThread(ForgetPwd ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        String json = HttpHelper.requestPost(ctx.context, AppState.apiBaseUrl + "/userService/resetPassword", ctx.requestParams.toString());
        Map<String, Object> resp = new HashMap<String, Object>();
        resp.put("result", json);
        Message msg = ctx.handler.obtainMessage(4, resp);
        ctx.handler.sendMessage(msg);
    }
}
