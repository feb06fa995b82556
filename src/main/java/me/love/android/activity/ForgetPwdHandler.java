/*
 * Runs the forgot-password screen's countdown and server replies. Message what=1 is a countdown
 * tick with no payload, so it returns before any parsing. Other messages carry a map whose
 * "result" holds the JSON reply. MainService checks that reply first. Then what=3 handles the
 * registered-phone check, what=2 shows the code notice, and what=4, sent by ResetPasswordThread,
 * shows the success dialog.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;

class ForgetPwdHandler extends Handler {
    final ForgetPwd ctx;

    ForgetPwdHandler(ForgetPwd ctx) {
        this.ctx = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 1) {
                // Each tick lowers the count by one. For example, from 3 the ticks show "2秒后可重发"
                // and then "1秒后可重发"; the tick that shows 1 also clears codeCounting. The next
                // tick, at 0, restores the button text and enables it.
                ctx.countdownSeconds--;
                if (ctx.countdownSeconds == 1) {
                    ctx.getCodeButton.setText(ctx.countdownSeconds + "秒后可重发");
                    ctx.codeCounting = false;
                } else if (ctx.countdownSeconds == 0) {
                    ctx.getCodeButton.setText("获取验证码");
                    ctx.codeNotice.setVisibility(View.GONE);
                    ctx.getCodeButton.setEnabled(true);
                } else {
                    ctx.getCodeButton.setText(ctx.countdownSeconds + "秒后可重发");
                }
                return;
            }
            Map<String, Object> json = (Map<String, Object>) msg.obj;
            json = JSON.parseObject(json.get("result").toString());
            if (!MainService.instance.checkResponseAndHandleLogin(ctx.context, json, false)) {
                return;
            }
            switch (msg.what) {
                case 3:
                    // A "true" result means the phone is registered. Type 1 then starts the code
                    // countdown, and other types go on to the verification request.
                    if (TextFilter.equalsAsString(json.get("json"),"true")) {
                        if (ctx.type == 1) {
                            ctx.startCountdown();
                        } else {
                            ctx.startVerifyRequest();
                        }
                    } else {
                        AppUtils.showErrorToast(ctx.context, "你输入的手机号码未注册");
                    }
                    break;
                case 2:
                    ctx.codeNotice.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ctx.showSuccessDialog();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ErrorLogger.logException( ctx.context, ex);
        }
    }
}
