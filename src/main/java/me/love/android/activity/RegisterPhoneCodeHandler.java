/*
 * Handles RegisterPhoneCode responses on the main thread. Each "result" is parsed and checked by
 * MainService.checkResponseAndHandleLogin. When the check fails, the progress dialog is dismissed,
 * and for what 1 the static countdown is also reset to 0. When it passes, what 1 hides the
 * send-code dialog, what 2 copies fields from the response into jsonParams, and what 3 closes the
 * registration flow and opens Index.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;

class RegisterPhoneCodeHandler extends Handler {
        final RegisterPhoneCode activity;

        RegisterPhoneCodeHandler(RegisterPhoneCode activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every message must carry a map whose "result" is a JSON string; anything else
                // throws, is logged and closes the progress dialog.
                Map map = JSON.parseObject(((Map) msg.obj).get("result").toString());
                if (!MainService.instance.checkResponseAndHandleLogin(activity.context, map, false)) {
                    activity.dismissProgress();
                    if (msg.what == 1) {
                        RegisterPhoneCode.countdown = 0;
                    }
                    return;
                }
                // Any what other than 1, 2 or 3 does nothing once the check has passed.
                switch (msg.what) {
                    case 1:
                        // The send-code dialog may not exist yet, so it is hidden only when
                        // present.
                        if (activity.sendCodeDialog != null) {
                            activity.sendCodeDialog.hide();
                        }
                        break;
                    case 2:
                        Map json = (Map) map.get("json");
                        // A missing or empty json calls access$3000(activity, true). Otherwise id,
                        // localPath, state and albumId are required, and parentId is optional.
                        if (json != null && json.size() > 0) {
                            activity.jsonParams.put("id", json.get("id").toString());
                            if (!TextFilter.isBlank(json.get("parentId"))) {
                                activity.jsonParams.put("parentId", json.get("parentId").toString());
                            }
                            activity.jsonParams.put("localPath", json.get("localPath").toString());
                            activity.jsonParams.put("state", json.get("state").toString());
                            activity.jsonParams.put("albumId", json.get("albumId").toString());
                            RegisterPhoneCode.access$3000(activity, false);
                        } else {
                            RegisterPhoneCode.access$3000(activity, true);
                        }
                        break;
                    case 3:
                        // Here progressDialog, and the static instances of RegisterPhone,
                        // RegisterDetail, RegisterNickname and Login, are used without null
                        // checks. If any is null, the catch below logs the error and the remaining
                        // steps are skipped.
                        activity.progressDialog.hide();
                        MainService.connectListener = null;
                        RegisterPhone.instance.closeScreen();
                        RegisterDetail.instance.resetState();
                        RegisterNickname.instance.closeScreen();
                        Login.instance.finish();
                        AppUtils.startActivity(activity, Index.class);
                        activity.finish();
                        break;
                }
            }catch (Exception e) {
                // Parse errors and null lookups end up here alike; the progress dialog is closed
                // so it does not stay on screen.
                ErrorLogger.log(activity.context,e);
                AppUtils.dismissProgressDialog(activity.progressDialog);
            }
        }
    }
