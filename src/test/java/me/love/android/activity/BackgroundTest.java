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
        signInAlice();
        Host.waitUntil("the address sent", () -> "平安大厦".equals(alice.getString("nearbyBuilding")));
        assertEquals("深圳市", alice.getString("nearbyCity"));
        assertEquals(22.54, alice.getDoubleValue("latitude"), 0.0001);
        assertEquals(114.06, alice.getDoubleValue("longitude"), 0.0001);
    }

    @Test
    public void aMessageToTheAppInTheBackgroundIsNotifiedWithSoundVibrationAndTheCount() {
        signInAlice();
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        write(bob, "你好");
        Host.waitUntil("the first notification", () -> shows(notifications, "你好"));
        // Bob's chat joins the list, with its message unread, as the badge on the tab shows.
        Host.waitUntil("the badge", () -> ((TextView) view(R.id.msgNum)).getText().toString().equals("1"));
        write(bob, "在吗");
        Host.waitUntil("the notification", () -> shows(notifications, "在吗"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob (2条新消息)", shadowOf(shown).getContentTitle().toString());
        assertEquals(2, shown.number);
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool")).wasResourcePlayed(R.raw.new_msg));
        assertEquals(200, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    /** A text from the user to Alice, as the server takes it from that user's socket. */
    void write(JSONObject from, String content) {
        JSONObject message = new JSONObject();
        message.put("fuserId", from.getString("id"));
        message.put("tuserId", alice.getString("id"));
        message.put("type", "1");
        message.put("content", content);
        server().messages.sendAs(from.getString("id"), message);
    }

    static boolean shows(NotificationManager notifications, String text) {
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        return shown.size() == 1 && text.equals(shadowOf(shown.get(0)).getContentText().toString());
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
