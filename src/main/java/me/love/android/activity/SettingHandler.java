/*
 * Applies settings replies on the handler's thread once MainService's check passes. Code 1 comes
 * from the contact-times update and code 2 from the visitor setting update. Each writes the new
 * value into the cached AppState.userInfo and shows a success toast, taking the value from
 * Setting's own state rather than from the reply.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

/**
 * Handles results from client-server communication.
 */
class SettingHandler extends Handler {
    final Setting setting;

    SettingHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> data = (Map<String, Object>) msg.obj;

            JSONObject result = JSON.parseObject(data.get("result").toString());

            if(!MainService.instance.checkResponse(setting.context, result)) return;

            if(msg.what == 1) {
                AppState.userInfo.put("contactTimes", Setting.contactTimes);

                setting.showContactTimesText(Setting.contactTimes);

                AppUtils.showInfoToast(setting.context, "修改成功");
            } else if(msg.what == 2) {
                // visitorOn is stored as 1 and off as 2.
                AppState.userInfo.put("visitor", setting.visitorOn ? 1 : 2);

                AppUtils.showInfoToast(setting.context, "修改成功");
            }
        } catch(Exception e) {
            ErrorLogger.logError(setting.context, e);
        }
    }
}
