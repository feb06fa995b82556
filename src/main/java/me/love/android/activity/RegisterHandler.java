package me.love.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;

/**
 * Handles what 1 (SMS code sent, SmsTickThread), 2 (countdown tick, CountdownThread), 3 (phone
 * check, RegisterThread) and 4 (registration, VerifyCodeThread).
 */
@SuppressLint("HandlerLeak")
class RegisterHandler extends Handler {
    final Register register;

    RegisterHandler(Register register) {
        this.register = register;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 2) {
                // A tick after a failed send is dropped; the button was already reset.
                if (!register.codeReady) return;
                register.countdown = msg.arg1;
                if (register.countdown > 0) {
                    register.getCodeButton.setText(register.countdown + "秒后可重发");
                } else {
                    resetCodeButton();
                }
                return;
            }
            Map map = (Map) msg.obj;
            map = JSON.parseObject(map.get("result").toString());
            boolean success = MainService.instance.checkResponse(register.context, map);
            if (msg.what == 1) {
                // A code that could not be sent stops the countdown, so it can be asked for again.
                if (!success) {
                    register.codeReady = false;
                    resetCodeButton();
                }
            } else if (msg.what == 3 && success) {
                // The server answers "true" for a number that is already registered.
                if (TextFilter.equalsAsString(map.get("json"), "true")) {
                    AppUtils.showErrorToast(register.context, "手机号码已存在,请更换");
                } else {
                    register.submitRegister();
                }
            } else if (msg.what == 4 && success) {
                AppUtils.showInfoToast(register.context, "注册成功");
                register.finish();
            }
        } catch (Exception e) {
            ErrorLogger.log(register.context, e);
        }
    }

    private void resetCodeButton() {
        register.getCodeButton.setText("获取验证码");
        register.getCodeButton.setEnabled(true);
        register.getCodeButton.setBackgroundResource(android.R.drawable.btn_default);
    }
}
