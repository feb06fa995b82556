/*
 * Handles the logout reply. It parses the "result" JSON and checks it through MainService. On a
 * rejected response or any exception, the progress dialog is dismissed. On success with what 1, it
 * finishes the Setting screen, asks MainService to refresh data for this activity and finishes the
 * logout screen.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;

class LogoutHandler extends Handler {

    LogoutHandler(Logout logout) {
        this.logout = logout;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            Map<String, Object> info = JSON.parseObject(obj.get("result").toString());
            if (!MainService.instance.checkResponse(logout.context, info)) {
                AppUtils.dismissProgressDialog(logout.progressDialog);
                return;
            }

            if (msg.what == 1) {
                // This uses the static Setting.instance. If it is null, the exception path runs
                // and the dialog is dismissed.
                Setting.instance.finish();
                MainService.instance.refreshData(logout);
                logout.finish();
            }
        } catch (Exception e) {
            ErrorLogger.log(logout.context, e);
            AppUtils.dismissProgressDialog(logout.progressDialog);
        }
    }

    private final Logout logout;

}
