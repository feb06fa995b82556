/*
 * Handles replies from RegisterDetail's background checks on the thread that created this handler.
 * Each message carries a map whose "result" is JSON text. Once MainService's response check
 * passes, the "json" field, compared as the string "true", says whether the value already exists.
 * Code 2 opens RegisterPhone or shows the QQ error toast, and code 1 calls syncProfile or shows
 * the Weixin error toast.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;

class RegisterDetailHandler extends Handler {
    final RegisterDetail detail;

    RegisterDetailHandler(RegisterDetail detail) {
        super();
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String jsonStr = ((Map<String, Object>)msg.obj).get("result").toString();
            JSONObject json = JSON.parseObject(jsonStr);
            // When the check returns false, the message is dropped without any toast.
            if (!MainService.instance.checkResponseAndHandleLogin(detail.context, json, false)) {
                return;
            }
            // Comparing as a string means a boolean true and the text "true" both count as
            // existing.
            boolean exists = TextFilter.equalsAsString(json.get("json"), "true");
            switch (msg.what) {
                case 2:
                    if (exists) {
                        AppUtils.showErrorToast(detail.context, "QQ已存在,请更换");
                    } else {
                        AppUtils.startActivity(detail, RegisterPhone.class);
                    }
                    break;
                case 1:
                    if (exists) {
                        AppUtils.showErrorToast(detail.context, "微信已存在,请更换");
                    } else {
                        detail.syncProfile();
                    }
                    break;
            }
        } catch (Exception e) {
            // Cast and parse failures are only logged, and the user sees nothing.
            ErrorLogger.log(detail.context, e);
        }
    }
}
