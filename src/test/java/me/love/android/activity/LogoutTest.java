package me.love.android.activity;

import app.util.PrefUtil;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;
import me.love.server.Session;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** Exit signs out, on the phone and on the server; Logout cancels the account, then exits. */
public class LogoutTest extends ScreenTestBase {

    /** Signs in and opens Setting from the Me tab. */
    private static void toSetting(String phone, String password) {
        PrefUtil.putString("guided", "2");
        signIn(phone, password);
        tap(R.id.rbMe);
        tap(R.id.setting);
        waitFor(Setting.class);
    }

    /**
     * The app signs out on the server, drops the saved account and restarts; the new process's
     * Main routes to Login.
     */
    static void restartsAtLogin(String userId) {
        Host.waitUntil("the sign-out", () -> PrefUtil.getString("phone", null) == null);
        assertNull(PrefUtil.getString("password", null));
        assertNull(AppState.userInfo);
        synchronized (server().store) {
            for (Session session : server().store.sessions.values()) {
                assertNotEquals(userId, session.userId());
            }
        }
        MainTest.start(true);
        waitFor(Login.class);
    }

    @Test
    public void exitSignsOutAndLoginShows() {
        String id = user("13800000041", "secret41", "Gina", 2).getString("id");
        toSetting("13800000041", "secret41");
        tap(R.id.exit);
        waitForText("是否确认退出?");
        tap(RegisterTest.dialogView(R.id.confirm));
        restartsAtLogin(id);
        signIn("13800000041", "secret41");
    }

    @Test
    public void logoutCancelsTheAccountAndSignsOut() {
        String id = user("13800000042", "secret42", "Hank", 1).getString("id");
        toSetting("13800000042", "secret42");
        tap(R.id.logout);
        waitFor(Logout.class);
        tap(R.id.submit);
        waitForText("是否确认注销资料?");
        tap(RegisterTest.dialogView(R.id.confirm));
        restartsAtLogin(id);
        assertEquals(2, server().store.users.get(id).getIntValue("accountState"));
        assertEquals("1", server().store.users.get(id).getString("logoutType"));
        type(R.id.phone, "13800000042");
        type(R.id.password, "secret42");
        tap(R.id.btnLogin);
        waitForText("该账号已注销");
    }
}
