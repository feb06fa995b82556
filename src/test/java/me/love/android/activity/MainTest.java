package me.love.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;

import app.util.PrefUtil;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.service.MainService;
import me.love.android.util.AppState;
import me.love.host.Host;
import me.sydezo.android.xbase.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start behind Main's signature check, its routing and the first-run guide. */
public class MainTest extends ScreenTestBase {

    /**
     * Launches Main as the launcher does: its signature check fails under the host and it finishes
     * at once. Behind the check, lets the first window focus run its routing.
     */
    static Main start(boolean storageGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Main main = Host.launch(Main.class);
        assertTrue(main.isFinishing());
        assertNull(Host.front());
        MainService.connectListener = main; // as onCreate leaves it behind the check
        main.onWindowFocusChanged(true);
        Host.settle();
        return main;
    }

    @Test
    public void aFirstRunRegistersTheDeviceAndOpensHelloWhoseLastPageOpensLogin() {
        start(true);
        Hello hello = waitFor(Hello.class);
        Host.waitUntil("the device's user", () -> !PrefUtil.getString("id", "").isEmpty());
        JSONObject device = server().store.users.get(PrefUtil.getString("id", ""));
        assertEquals(0, device.getIntValue("accountState"));
        assertEquals("2", PrefUtil.getString("guided", "1"));
        ViewPager pager = (ViewPager) view(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(view(R.id.btnTry).isShown());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            Host.settle();
        }
        tap(R.id.btnTry);
        waitFor(Login.class);
        assertTrue(hello.isDestroyed());
    }

    @Test
    public void aSavedAccountSignsInByItselfAndOpensIndex() {
        String id = user("13800000011", "secret1", "Carol", 2).getString("id");
        PrefUtil.putString("guided", "2");
        PrefUtil.putString("phone", "13800000011");
        PrefUtil.putString("password", "secret1");
        start(true);
        waitFor(Index.class);
        assertEquals(id, AppState.userId);
    }

    @Test
    public void aSavedAccountThatNoLongerSignsInIsDroppedAndLoginOpens() {
        user("13800000012", "secret2", "Dan", 1);
        PrefUtil.putString("guided", "2");
        PrefUtil.putString("phone", "13800000012");
        PrefUtil.putString("password", "changed");
        start(true);
        waitFor(Login.class);
        waitForText("手机号码或密码错误");
        assertNull(PrefUtil.getString("phone", null));
        assertNull(PrefUtil.getString("password", null));
    }

    @Test
    public void withNeitherLoginOpens() {
        PrefUtil.putString("guided", "2");
        start(true);
        waitFor(Login.class);
    }

    @Test
    public void aMissingStoragePermissionIsAskedForFirst() {
        Main main = start(false);
        waitForText("需要开启手机储存权限");
        assertNull(Host.front());
        tap(RegisterTest.dialogView(R.id.open));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForText("手机储存权限被禁用");
        main.onRequestPermissionsResult(1, new String[0], new int[0]); // a request the system broke off
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
