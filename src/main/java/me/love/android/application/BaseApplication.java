package me.love.android.application;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.PrefUtil;

import me.love.android.activity.Main;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.ShareHelper;

/**
 * Application subclass setting up crash handling, preferences and the main service.
 * Further initialization, including UMeng, runs on a background thread.
 */
public class BaseApplication extends Application {

    /** Global application singleton instance */
    public static BaseApplication instance;

    private Thread.UncaughtExceptionHandler handler = new CrashHandler(this);

    private void initComponents() {
        Thread.setDefaultUncaughtExceptionHandler(handler);

        AppConfig.loggingEnabled = AppState.initialized;
        AppConfig.logTag = "love51";
        AppUtils.appContext = instance;
        PrefUtil.init(instance, "setting", MODE_PRIVATE);

        MainService.start2(instance);

        ShareHelper.initConfig();

        Thread thread = new InitThread(this);
        thread.start();
    }

    /** Restart the entire application process. */
    public void restartApp() {
        Intent intent = new Intent(instance, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);

        Process.killProcess(Process.myPid());
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        initComponents();
    }
}
