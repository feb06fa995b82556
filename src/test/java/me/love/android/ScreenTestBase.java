package me.love.android;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import app.util.AppUtils;
import me.love.android.activity.Index;
import me.love.android.activity.Login;
import me.love.host.Host;
import me.love.host.HostApplication;
import me.love.server.Server;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app under its host, against a fresh replacement server, and drives its screens as a
 * user does: type, tap, wait for the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class ScreenTestBase {

    protected static Server server() {
        return Host.server();
    }

    /** A registered user on the server, as a finished registration leaves it. */
    protected static JSONObject user(String phone, String password, String nickname, int sex) {
        JSONObject fields = new JSONObject();
        fields.put("phone", phone);
        fields.put("password", password);
        fields.put("nickname", nickname);
        fields.put("sex", sex);
        fields.put("birthday", 800928000000L); // 1995-05-20, in milliseconds as the app sends it
        return server().users.createUser(fields);
    }

    /** Signs in at Login as a user does, and waits for Index. */
    protected static Index signIn(String phone, String password) {
        open(Login.class);
        type(R.id.phone, phone);
        type(R.id.password, password);
        tap(R.id.btnLogin);
        Index index = waitFor(Index.class);
        // what Index loads at its start (chats, contacts, counts) is in before the user goes on
        Host.waitUntil("Index's requests", ScreenTestBase::requestsAnswered);
        return index;
    }

    /** The app's requests end, and are answered, in the test that made them, not against the next one's server. */
    @After
    public void answerRequests() {
        Host.waitUntil("the app's requests", ScreenTestBase::requestsAnswered);
    }

    /** Whether the threads that the app starts for its requests have all ended (its heartbeat and resend timers run on). */
    protected static boolean requestsAnswered() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("me.love.android.")
                && !Arrays.asList("HeartbeatThread", "CountdownThread", "ResendTimerThread").contains(t.getClass().getSimpleName()));
    }

    /**
     * Launches a screen behind Main's signature check, after the screen measuring that Main does
     * there on its first focus (AppUtils.init).
     */
    protected static <T extends Activity> T open(Class<T> screen) {
        T activity = Host.launch(screen);
        AppUtils.init(activity);
        return activity;
    }

    protected static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        Host.settle();
    }

    /** Taps a view that a user can tap: shown and enabled. */
    protected static void tap(int id) {
        tap(view(id));
    }

    protected static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        Host.settle();
    }

    protected static View view(int id) {
        View view = Host.front().findViewById(id);
        assertTrue("no view " + id + " in " + Host.describe(), view != null);
        return view;
    }

    /** Waits until the screen in front is of the class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T waitFor(Class<T> screen) {
        Host.waitUntil(screen.getSimpleName(), () -> screen.isInstance(Host.front()));
        return (T) Host.front();
    }

    protected static void waitForText(String text) {
        Host.waitUntil("the text " + text, () -> Host.shows(text));
    }
}
