/*
 * Installed by BaseApplication as the default handler, it logs every uncaught exception through
 * ErrorLogger and restarts the app only while AppState.initialized is false.
 */
package me.love.android.application;

import app.util.ErrorLogger;

import me.love.android.util.AppState;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final BaseApplication app;

    CrashHandler(BaseApplication application) {
        this.app = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ErrorLogger.log(BaseApplication.instance, ex);
        if (AppState.initialized == false) {
            app.restartApp();
        }
    }
}
