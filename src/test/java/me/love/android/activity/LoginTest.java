package me.love.android.activity;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ScreenTestBase {

    @Test
    public void signsInAndOpensIndexWithTheUserLoaded() {
        String id = user("13800000001", "secret1", "Alice", 2).getString("id");
        signIn("13800000001", "secret1");
        assertEquals(id, AppState.userId);
        assertEquals("Alice", AppState.userInfo.get("nickname"));
    }

    @Test
    public void aWrongPasswordIsAnsweredAndStaysOnLogin() {
        user("13800000002", "secret1", "Bob", 1);
        open(Login.class);
        type(R.id.phone, "13800000002");
        type(R.id.password, "wrong99");
        tap(R.id.btnLogin);
        waitForText("手机号码或密码错误");
        assertTrue(Host.front() instanceof Login);
    }

    @Test
    public void anEmptyFieldKeepsTheLoginButtonOff() {
        open(Login.class);
        type(R.id.phone, "13800000003");
        assertFalse(view(R.id.btnLogin).isEnabled());
        type(R.id.password, "secret1");
        assertTrue(view(R.id.btnLogin).isEnabled());
        type(R.id.phone, "");
        assertFalse(view(R.id.btnLogin).isEnabled());
    }
}
