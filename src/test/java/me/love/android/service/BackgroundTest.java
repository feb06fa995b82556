package me.love.android.service;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import app.util.AppConfig;
import me.love.android.ScreenTestBase;
import me.love.android.activity.Main;
import me.love.android.util.AppState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: what MainService does in the background, and the crash handler that BaseApplication sets. */
public class BackgroundTest extends ScreenTestBase {

    @After
    public void releaseBuild() {
        AppState.initialized = false;
    }

    static void crashAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        thread.start();
        thread.join();
    }

    @Test
    public void aCrashRestartsTheApp() throws Exception {
        crashAThread();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Main.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aDebugBuildLogsTheCrashAndKeepsRunning() throws Exception {
        AppState.initialized = true;
        AppConfig.loggingEnabled = true; // as BaseApplication sets it from AppState.initialized
        crashAThread();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowLog.getLogsForTag("love51").stream()
                .anyMatch(logged -> logged.type == Log.ERROR && "broken".equals(logged.throwable.getMessage())));
    }
}
