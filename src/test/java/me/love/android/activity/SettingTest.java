package me.love.android.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Supplier;

import app.util.AssetFileUtils;
import app.util.PrefUtil;
import app.util.SoundPlayer;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.android.util.WebSocketUtil;
import me.love.host.Host;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting's switches, the contact-times picker, the permission check and the update check. */
public class SettingTest extends UserScreenTestBase {

    JSONObject alice;

    /**
     * The app starts afresh, and leaves nothing behind: no chat open and no screen waiting for the
     * update check from another test in this JVM, and the file provider finds this test's storage.
     */
    @Before
    @After
    public void noScreensOfOtherTests() {
        Msg.instance = null;
        MainService.stateListener = null;
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    Setting openSetting() {
        alice = user("13800000161", "secret1", "Alice", 2);
        signIn("13800000161", "secret1");
        openFromMe(R.id.setting);
        return waitFor(Setting.class);
    }

    static int shownImage(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchesAreSavedAndANewMessageSoundsAndVibratesOnlyWhileTheyAreOn() {
        openSetting();
        JSONObject bob = user("13800000162", "secret2", "Bob", 1);
        bob.put("credit", 600); // who may write
        assertEquals(R.drawable.switch1_on, shownImage(R.id.sound));
        tap(R.id.sound);
        tap(R.id.shake);
        assertEquals(R.drawable.switch1_off, shownImage(R.id.sound));
        assertFalse(PrefUtil.getBoolean("soundSwitch", true));
        assertFalse(PrefUtil.getBoolean("shakeSwitch", true));
        write(bob, "你好", 1);
        SoundPool sounds = (SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.new_msg));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        tap(R.id.backIcon);
        openFromMe(R.id.setting);
        waitFor(Setting.class);
        assertEquals(R.drawable.switch1_off, shownImage(R.id.sound));
        assertEquals(R.drawable.switch1_off, shownImage(R.id.shake));
        tap(R.id.sound);
        tap(R.id.shake);
        // Both on, and the app in the background: the message is notified too, with the count for the badge.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        write(bob, "在吗", 2);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.new_msg));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitUntil("the notification", () -> shadowOf(notifications).size() == 1);
        assertEquals(2, shadowOf(notifications).getAllNotifications().get(0).number);
    }

    /** A text from the user to Alice, through the server and her socket; waits until it is counted unread. */
    void write(JSONObject from, String content, int unread) {
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
        JSONObject message = new JSONObject();
        message.put("fuserId", from.getString("id"));
        message.put("tuserId", alice.getString("id"));
        message.put("type", "1");
        message.put("content", content);
        server().messages.sendAs(from.getString("id"), message);
        Host.waitUntil("the message", () -> TextFilter.toInt(AppState.configMap.get("unreadMsgNum")) == unread);
    }

    /** Turns the wheel of the contact-times picker to the option and confirms it. */
    static void pickContactTimes(int option) {
        tap(R.id.contact);
        Dialog box = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) ((ViewGroup) ((ViewGroup) box.findViewById(R.id.body)).getChildAt(0)).getChildAt(0);
        wheel.setCurrentItem(option);
        tap(box.findViewById(R.id.confirm));
    }

    @Test
    public void theContactTimesPickedAreSentAndShown() {
        openSetting();
        pickContactTimes(3); // 30次
        waitForText("修改成功");
        assertTrue(Host.shows("30次"));
        assertEquals(30, alice.getIntValue("contactTimes"));
        assertEquals(30, AppState.userInfo.get("contactTimes"));
    }

    @Test
    public void closingTheContactLookUpIsConfirmedAndAllowedOnceADay() {
        openSetting();
        pickContactTimes(0); // 关闭
        assertTrue(Host.shows("是否确认要关闭查看微信QQ功能?"));
        tapInDialog(R.id.confirm);
        Host.waitUntil("closed", () -> Integer.valueOf(0).equals(alice.get("contactTimes")));
        waitForText("关闭");
        pickContactTimes(1); // 10次
        assertTrue(Host.shows("是否设置为10次,设置后你也只能查看TA人10次"));
        tapInDialog(R.id.confirm);
        Host.waitUntil("10 times", () -> alice.getIntValue("contactTimes") == 10);
        pickContactTimes(0);
        waitForText("每天只能关闭一次");
        Host.run(500);
        assertEquals(10, alice.getIntValue("contactTimes"));
    }

    @Test
    public void thePermissionCheckListsWhatIsOffAndAsksForIt() {
        Setting setting = openSetting();
        tap(R.id.privilege);
        assertTrue(Host.shows("检测到以下权限未开启"));
        for (String missing : new String[]{"录音权限", "定位权限", "安装应用权限", "储存读写权限", "手机信息权限", "联系人权限"}) {
            assertTrue(missing, Host.shows(missing));
        }
        tapInDialog(R.id.confirm);
        ShadowActivity.PermissionsRequest asked = shadowOf(setting).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(AppState.REQUIRED_PERMISSIONS, asked.requestedPermissions);

        // The user grants them all; installing apps is a setting of its own, which opens next.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(AppState.REQUIRED_PERMISSIONS);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        setting.onRequestPermissionsResult(1, asked.requestedPermissions, granted);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
        Host.settle();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        tap(R.id.privilege);
        waitForText("权限已开启!");
    }

    @Test
    public void aCurrentAppIsSaidToBeCurrent() {
        openSetting();
        tap(R.id.update);
        waitForText("当前版本已是最新版!");
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithItsProgress() throws Exception {
        openSetting();
        byte[] apk = new byte[50000];
        Arrays.fill(apk, (byte) 7);
        server().app.publish(2, "1.1", "修复了一些问题", "love-1.1.apk", apk);
        tap(R.id.update);
        waitForText("版本更新");
        assertTrue(Host.shows("修复了一些问题"));
        // Tapped without the host, which would take the installer's intent that the app starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The app hands the file to the system's installer when it is whole.
        Intent install = until("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(AssetFileUtils.getDefaultDir(), "love-1.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(apk.length, progress.getMax());
        assertEquals(apk.length, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDownloadThatFailsClosesTheProgressAndIsNotInstalled() throws Exception {
        openSetting();
        server().app.publish(2, "1.1", "修复了一些问题", "love-1.1.apk", new byte[50000]);
        server().store.files.remove("love-1.1.apk");
        tap(R.id.update);
        waitForText("版本更新");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitForText("下载失败,请稍后再试");
        assertFalse(progress.isShowing());
        // The server's error page is not kept as the app.
        assertFalse(new File(AssetFileUtils.getDefaultDir(), "love-1.1.apk").exists());
    }

    /** Runs the main thread alone (the host would take the intents the app starts) until the value is there. */
    static <T> T until(String what, Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T found;
        while ((found = value.get()) == null) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return found;
    }
}
