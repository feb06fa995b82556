package me.love.android.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import android.os.Process;
import android.util.Log;

import app.util.AppConfig;
import app.util.SoundPlayer;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.android.util.WebSocketUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import me.love.host.Host;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: what MainService does in the background, and the crash handler that BaseApplication sets. */
@Config(shadows = MoodTest.Places.class)
public class BackgroundTest extends ScreenTestBase {

    @Before
    public void noPlaces() {
        MoodTest.Places.known = new java.util.ArrayList<>();
    }

    JSONObject alice, bob;

    @After
    public void releaseBuild() {
        AppState.initialized = false;
    }

    /** Alice signs in with the device at a place; Bob, who may write (credit 580 and more), is on the server. */
    void signInAlice() {
        MoodTest.at("广东省", "深圳市", "平安大厦", "市民中心");
        alice = user("13800000191", "secret1", "Alice", 2);
        bob = user("13800000192", "secret2", "Bob", 1);
        bob.put("credit", 600);
        signIn("13800000191", "secret1");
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
