package me.love.android.activity;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import app.util.AppConfig;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.android.util.WebSocketUtil;
import me.love.host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What MainService does in the background, and the crash handler that BaseApplication sets. */
@Config(shadows = MoodTest.Places.class)
public class BackgroundTest extends ScreenTestBase {

    @After
    public void releaseBuild() {
        AppState.initialized = false;
    }

    /** Alice signs in, the device at a place. */
    static JSONObject signInAlice() {
        MoodTest.Places.known = new ArrayList<>();
        MoodTest.at("广东省", "深圳市", "平安大厦", "市民中心");
        JSONObject alice = user("13800000191", "secret1", "Alice", 2);
        signIn("13800000191", "secret1");
        return alice;
    }

    @Test
    public void theSocketIsKeptConnectedWhileSignedIn() {
        signInAlice();
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
        WebSocketUtil.socket.cancel(); // the connection drops
        Host.waitUntil("the socket closed", () -> !WebSocketUtil.isConnected());
        // The heartbeat connects again on its next beat, ten seconds on.
        Host.run(9000);
        Host.waitUntil("the socket again", WebSocketUtil::isConnected);
    }

    @Test
    public void theAddressFollowsTheDevice() {
        JSONObject alice = signInAlice();
        Host.waitUntil("the address sent", () -> "平安大厦".equals(alice.getString("nearbyBuilding")));
        assertEquals("深圳市", alice.getString("nearbyCity"));
        assertEquals(22.54, alice.getDoubleValue("latitude"), 0.0001);
        assertEquals(114.06, alice.getDoubleValue("longitude"), 0.0001);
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
