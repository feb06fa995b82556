package me.love.android.activity;

import app.util.PrefUtil;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A forgotten password reset, and the signed-in user's password changed. */
public class PasswordTest extends ScreenTestBase {

    /** At Login, a wrong password is answered and the right one opens Index. */
    private static void signInFailsThenWorks(String phone, String wrong, String right) {
        type(R.id.phone, phone);
        type(R.id.password, wrong);
        tap(R.id.btnLogin);
        waitForText("手机号码或密码错误");
        type(R.id.password, right);
        tap(R.id.btnLogin);
        waitFor(Index.class);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCaptchaAndSmsCode() {
        user("13800000031", "oldpass1", "Erin", 2);
        open(Login.class);
        tap(R.id.forgetPwd);
        waitFor(ForgetPwd.class);
        type(R.id.imgCode, RegisterTest.captcha());
        type(R.id.phone, "13800000031");
        type(R.id.password, "newpass1");
        tap(R.id.getCode);
        type(R.id.code, RegisterTest.smsCode("13800000031"));
        tap(R.id.confirm);
        waitForText("密码修改成功,请重新登陆!");
        tap(RegisterTest.dialogView(R.id.confirm));
        waitFor(Login.class);
        assertEquals("newpass1", server().store.findUser("phone", "13800000031").getString("password"));
        signInFailsThenWorks("13800000031", "oldpass1", "newpass1");
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        open(Login.class);
        tap(R.id.forgetPwd);
        waitFor(ForgetPwd.class);
        type(R.id.imgCode, RegisterTest.captcha());
        type(R.id.phone, "13800000039");
        type(R.id.password, "newpass1");
        tap(R.id.getCode);
        waitForText("你输入的手机号码未注册");
        assertTrue(server().store.smsCodes.isEmpty());
    }

    @Test
    public void theSignedInUserChangesThePasswordAndSignsInAgain() {
        String id = user("13800000032", "oldpass2", "Finn", 1).getString("id");
        PrefUtil.putString("guided", "2");
        signIn("13800000032", "oldpass2");
        tap(R.id.rbMe);
        tap(R.id.editPwd);
        waitFor(EditPwd.class);
        type(R.id.oldPassword, "wrongpw2");
        type(R.id.password, "newpass2");
        type(R.id.password2, "newpass2");
        tap(R.id.confirm);
        waitForText("原始密码错误");
        type(R.id.oldPassword, "oldpass2");
        tap(R.id.confirm);
        waitForText("修改成功,请重新登陆");
        tap(RegisterTest.dialogView(R.id.confirm));
        LogoutTest.restartsAtLogin(id);
        signInFailsThenWorks("13800000032", "oldpass2", "newpass2");
    }
}
