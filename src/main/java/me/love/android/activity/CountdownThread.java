package me.love.android.activity;

import android.os.Message;

/**
 * Counts the resend wait down from register.countdown, one what 2 message a second carrying the
 * seconds left in arg1. It stops early once codeReady is cleared.
 */
class CountdownThread extends Thread {
    final Register register;

    CountdownThread(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        int left = register.countdown;
        while (left > 0 && register.codeReady) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            left--;
            Message msg = register.handler.obtainMessage(2, left, 0);
            register.handler.sendMessage(msg);
        }
    }
}
