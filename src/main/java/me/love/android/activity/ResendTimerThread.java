/*
 * Ticks once a second for the forgot-password resend countdown, sending empty message what 1 after
 * each sleep while codeCounting stays true.
 */
package me.love.android.activity;

import app.util.ErrorLogger;

class ResendTimerThread extends Thread {
    final ForgetPwd forgetPwd;

    ResendTimerThread(ForgetPwd pwd) {
        this.forgetPwd = pwd;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            while (this.forgetPwd.codeCounting) {
                Thread.sleep(1000L);
                this.forgetPwd.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            ErrorLogger.logError(this.forgetPwd.context, e);
        }
    }
}
