package me.love.android.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.util.PrefUtil;
import app.util2.CryptoUtil;
import app.util2.HttpUtil;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;
import me.love.server.Session;
import me.love.server.Upload;
import me.sydezo.android.xbase.activity.CropImage;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.adapter.SelectImageAdapter;
import me.sydezo.android.xbase.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user registers, from the first run's Login to Index. */
public class RegisterTest extends ScreenTestBase {

    /** A view of the dialog in front. */
    static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** The image captcha that the server showed the app, once it has (read off the picture, by a user). */
    static String captcha() {
        Host.waitUntil("the captcha", () -> shownCaptcha() != null);
        return shownCaptcha();
    }

    private static String shownCaptcha() {
        synchronized (server().store) {
            Session session = server().store.sessions.get(HttpUtil.token);
            return session != null && session.captcha != null ? session.captcha : server().store.captcha;
        }
    }

    /** The SMS code that the server sent to the phone. */
    static String smsCode(String phone) {
        Host.waitUntil("the SMS code", () -> {
            synchronized (server().store) {
                return server().store.smsCodes.containsKey(phone);
            }
        });
        synchronized (server().store) {
            return server().store.smsCodes.get(phone);
        }
    }

    /** Puts a photo on the phone, where SelectImage finds it. */
    private static void photoOnThePhone() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MoodTest.Gallery.paths = Collections.singletonList(photo.getPath());
        Robolectric.buildContentProvider(MoodTest.Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** From a new install's first run to RegisterPhone, with Dora's details and the photo as head. */
    private static void startAndFillInDetails() throws Exception {
        photoOnThePhone();
        // A new install's process: no one has signed in yet, and no code has been sent.
        AppState.friendInfo = null;
        RegisterPhoneCode.countdown = 60;
        MainTest.start(true);
        waitFor(Hello.class);
        // the device's account, which Main asks the server for at the start and the registration fills in
        Host.waitUntil("the device's user", () -> !PrefUtil.getString("id", "").isEmpty());
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(3);
        Host.settle();
        tap(R.id.btnTry);
        waitFor(Login.class);
        tap(R.id.register);

        waitFor(RegisterNickname.class);
        tap(R.id.protocol);
        waitFor(RegisterProtocol.class);
        tap(R.id.backIcon);
        waitFor(RegisterNickname.class);
        type(R.id.nickname, "Dora");
        tap(R.id.next);

        waitFor(RegisterDetail.class);
        tap(R.id.addHead);
        SelectImage select = waitFor(SelectImage.class);
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        Host.waitUntil("the photo", () -> grid.getChildCount() == 2);
        tap(((SelectImageAdapter.ViewHolder) grid.getChildAt(1).getTag()).image);
        waitFor(CropImage.class);
        tap(R.id.confirm);
        waitFor(RegisterDetail.class);
        tap(R.id.femaleBox);
        tap(R.id.birthdayBox);
        tap(dialogView(R.id.confirm));
        tap(R.id.addressBox);
        tap(dialogView(R.id.confirm));
        type(R.id.qq, "123456789");
        type(R.id.weixin, "dora_wx1");
        waitForText("广东省-深圳市-龙岗区");
        tap(R.id.next);
        waitFor(RegisterPhone.class);
    }

    /** Asks for the SMS code at RegisterPhone, past the image captcha. */
    private static RegisterPhoneCode askForTheCode(String phone) {
        type(R.id.phone, phone);
        tap(R.id.next);
        waitForText("验证码会发送到手机");
        ((EditText) dialogView(R.id.code)).setText(captcha());
        tap(dialogView(R.id.confirm));
        return waitFor(RegisterPhoneCode.class);
    }

    @Test
    public void registersPastATakenPhoneAndAWrongCodeAndEndsSignedIn() throws Exception {
        user("13800000022", "secret22", "Taken", 1);
        startAndFillInDetails();
        type(R.id.phone, "13800000022");
        type(R.id.password, "secret23");
        tap(R.id.next);
        waitForText("手机号码已存在,请更换");
        askForTheCode("13800000023");
        String sms = smsCode("13800000023");
        type(R.id.phoneCode, sms.equals("000000") ? "111111" : "000000");
        tap(R.id.next);
        waitForText("手机验证码错误");
        assertTrue(Host.front() instanceof RegisterPhoneCode);
        type(R.id.phoneCode, sms);
        tap(R.id.next);

        waitFor(Index.class);
        JSONObject user = server().store.findUser("phone", "13800000023");
        assertEquals(user.getString("id"), AppState.userId);
        assertEquals("secret23", user.getString("password"));
        assertEquals("Dora", user.getString("nickname"));
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("4000002898", user.getString("countyId"));
        assertEquals("dora_wx1", user.getString("weixin"));
        Host.waitUntil("the head image", () -> user.getString("icon") != null);
        assertTrue(server().store.files.containsKey(user.getString("icon").replaceFirst(".*/files/", "")));
    }

    @Test
    public void aHeadImageThatTheServerHoldsIsNotSentAgain() throws Exception {
        startAndFillInDetails();
        type(R.id.password, "secret24");
        RegisterPhoneCode screen = askForTheCode("13800000024");
        // Another user has uploaded the same picture before.
        JSONObject params = new JSONObject();
        params.put("sha", CryptoUtil.fileDigest(screen.headFile, 2));
        params.put("format", "png");
        JSONObject held;
        synchronized (server().store) {
            held = server().images.saveImage(new Upload("head.png", new byte[]{1}), params);
        }
        int files = server().store.files.size();
        type(R.id.phoneCode, smsCode("13800000024"));
        tap(R.id.next);

        waitFor(Index.class);
        JSONObject user = server().store.findUser("phone", "13800000024");
        assertEquals(user.getString("id"), AppState.userId);
        assertEquals(held.getString("httpPath"), user.getString("icon"));
        assertEquals(files, server().store.files.size());
    }
}
