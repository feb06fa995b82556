/*
 * Every ten seconds asks WebSocketUtil to connect, which does nothing while a socket is open, so a
 * lost connection gets retried.
 */
package me.love.android.service;

import app.util.ErrorLogger;

import me.love.android.util.WebSocketUtil;

class HeartbeatThread extends Thread {

    final MainService service;

    HeartbeatThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            try {
                WebSocketUtil.connect(service.context);
                sleep(10000);
            } catch (Exception e) {
                ErrorLogger.log(service.context, e);
            }
        }
    }
}
