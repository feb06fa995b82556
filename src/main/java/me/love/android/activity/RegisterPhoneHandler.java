/*
 * Handles the two registration checks on the handler's thread. Code 1 is the phone-exists reply,
 * and only a number that is not already taken leads on to the code dialog. Code 2 is the
 * image-code reply, after which the fields are saved, the dialog is closed and RegisterPhoneCode
 * is started. Replies that fail checkResponseAndHandleLogin are dropped with no further action
 * here.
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

/**
 * Receives results from the server about the phone.
 */
class RegisterPhoneHandler extends Handler {
    final RegisterPhone registerPhone;

    RegisterPhoneHandler(RegisterPhone registerPhone) {
        this.registerPhone = registerPhone;
    }

    /**
     * 处理手机号检查和图片验证码校验的结果
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            JSONObject result = JSON.parseObject(data.get("result").toString());

            // The false argument is passed as is, and a failing reply ends handling here without
            // any toast from this class.
            if(!MainService.instance.checkResponseAndHandleLogin(registerPhone.context, result, false)) return;

            if(msg.what == 1) {
                if(TextFilter.equalsAsString(result.get("json"), "true")) {//exist
                    AppUtils.showErrorToast(registerPhone.context, "手机号码已存在,请更换");
                    return;
                }

                registerPhone.showCodeDialog();
            } else if(msg.what == 2) {
                registerPhone.saveFields();
                registerPhone.confirmDialog.hide();
                AppUtils.startActivity(registerPhone, RegisterPhoneCode.class);
            }
        } catch(Exception e) {
            ErrorLogger.logError(registerPhone.context, e);
        }
    }
}
