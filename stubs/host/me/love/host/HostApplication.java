package me.love.host;

import me.love.android.application.BaseApplication;
import me.love.android.util.AppState;

/**
 * The host's part, not the app's: Robolectric creates this in place of the manifest's
 * BaseApplication. It starts a fresh replacement server on this machine (stubs/server), points
 * the app at it by AppState.apiBaseUrl, then starts the app as BaseApplication does.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        AppState.apiBaseUrl = Host.startServer().baseUrl();
        super.onCreate();
    }
}
