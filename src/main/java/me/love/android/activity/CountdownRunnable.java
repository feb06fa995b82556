/*
 * Drives the resend-code countdown for RegisterPhoneCode through the static canSend flag and
 * countdown value. A run with canSend false only sets canSend to true. Each run with canSend true
 * schedules itself one second later, decrements countdown and updates sendCodeText. When countdown
 * reaches 0, the button is re-enabled.
 */
package me.love.android.activity;

import android.graphics.Color;

import app.util.ErrorLogger;

class CountdownRunnable implements Runnable {

    CountdownRunnable(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    @Override
    public void run() {
        try {
            if (RegisterPhoneCode.canSend) {
                // Rescheduling happens before the countdown check, so the tick that reaches 0
                // still queues one more run. That run finds canSend false, sets it to true and
                // ends the chain.
                registerPhoneCode.handler.postDelayed(this, 1000L);
                RegisterPhoneCode.countdown--;
                if (RegisterPhoneCode.countdown <= 0) {
                    RegisterPhoneCode.sendCodeText.setText("重新获取验证码");
                    RegisterPhoneCode.sendCodeText.setTextColor(Color.BLUE);
                    RegisterPhoneCode.sendCodeText.setEnabled(true);
                    // countdown is reset to 60 so the next countdown starts again from the full
                    // value.
                    RegisterPhoneCode.countdown = 60;
                    RegisterPhoneCode.canSend = false;
                } else {
                    RegisterPhoneCode.sendCodeText.setText(RegisterPhoneCode.countdown + "秒后可重发验证码");
                }
            } else {
                RegisterPhoneCode.canSend = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private final RegisterPhoneCode registerPhoneCode;
}
