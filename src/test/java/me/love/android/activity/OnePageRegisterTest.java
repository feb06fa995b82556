package me.love.android.activity;

import android.widget.Button;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The one-page Register, which nothing in the app opens, started by the host. */
public class OnePageRegisterTest extends ScreenTestBase {

    /** Fills the form after asking for the SMS code, which the server sends to the phone. */
    static void fillForm(String phone) {
        open(Register.class);
        type(R.id.phone, phone);
        tap(R.id.getCode);
        Button getCode = (Button) view(R.id.getCode);
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后可重发", getCode.getText().toString());
        Host.waitUntil("the SMS code", () -> server().store.smsCodes.containsKey(phone));
        type(R.id.phoneCode, server().store.smsCodes.get(phone));
        type(R.id.email, "Alice@Example.com");
        type(R.id.nickname, "Alice");
        type(R.id.password, "secret1");
        tap(R.id.female);
    }

    @Test
    public void aUserRegistersOnOnePage() {
        fillForm("13800000181");
        tap(R.id.confirm);
        waitForText("注册成功");
        assertNull(Host.front());
        JSONObject user = server().store.findUser("phone", "13800000181");
        assertEquals("Alice", user.getString("nickname"));
        assertEquals("alice@example.com", user.getString("email"));
        assertEquals("secret1", user.getString("password"));
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("深圳市", user.getString("cityName"));
        assertEquals("165", user.getString("height"));
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefused() {
        user("13800000182", "secret9", "Bob", 1);
        fillForm("13800000182");
        tap(R.id.confirm);
        waitForText("手机号码已存在,请更换");
        assertTrue(Host.front() instanceof Register);
        assertEquals("Bob", server().store.findUser("phone", "13800000182").getString("nickname"));
    }
}
