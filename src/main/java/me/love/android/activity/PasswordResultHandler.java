/*
 * Handles the reply to a password change on the UI thread. It parses the JSON string in the
 * message, lets MainService.checkResponse reject bad responses, and for code 1 shows the success
 * dialog only when a nested "json" object is present.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

class PasswordResultHandler extends Handler {
    final EditPwd activity;

    PasswordResultHandler(EditPwd activity) {
        this.activity = activity;
    }

    @SuppressWarnings({"unchecked", "Unused"})
    @Override
    public void handleMessage(Message msg) {
        try {
            Map json = JSON.parseObject((String) msg.obj);
            // When checkResponse returns false the method returns early and nothing more happens.
            if (!MainService.instance.checkResponse(activity.context, json)) return;
            if (msg.what == 1) {
                // The outer map is replaced by its nested "json" entry; if that entry is missing,
                // no success dialog appears.
                json = (Map) json.get("json");
                if (json == null) return;
                activity.showSuccessDialog();
            }
        } catch (Exception e) {
            // Parse errors and casting failures, such as a non-string msg.obj, are only logged.
            ErrorLogger.log(activity.context, e);
        }
    }
}
