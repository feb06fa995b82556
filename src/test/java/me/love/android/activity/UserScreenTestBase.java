package me.love.android.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens around a user's page: ShowUser, the follow and visitor lists.
 */
abstract class UserScreenTestBase extends ScreenTestBase {

    /** Each test starts the app afresh: no member's flag stays from an earlier one in this JVM. */
    @Before
    public void freshStart() {
        AppState.flagEnabled = false;
    }

    /** A registered user with the profile fields that the user screens show. */
    static JSONObject person(String phone, String nickname, int sex) {
        JSONObject user = user(phone, "secret1", nickname, sex);
        user.put("birthday", 801000000000L);
        user.put("provinceName", "四川");
        user.put("cityName", "成都");
        user.put("countyName", "武侯区");
        return user;
    }

    /** Makes the user a VIP member until a year from now. */
    static void vip(JSONObject user) {
        user.put("vip", 2);
        user.put("vipEdate", String.valueOf(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
    }

    /** Opens the user's page the way the user lists do: the user as JSON under "json". */
    static ShowUser openUser(JSONObject user) {
        AppUtils.startActivityWithExtra(Host.front(), ShowUser.class, "json", user.toJSONString());
        ShowUser page = waitFor(ShowUser.class);
        waitForText("信用分 "); // the credit as the page shows it, once loaded (a toast may name 信用分 too)
        return page;
    }

    /** Opens a screen of the Me tab (R.id.attention, R.id.visitor, R.id.setting...). */
    static void openFromMe(int id) {
        tap(view(R.id.rbMe));
        tap(view(id));
    }

    /** Taps the tab of a two-tab screen (Attention, Visitor). */
    static void tapTab(int index) {
        TabLayout tabs = (TabLayout) view(R.id.tab);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** The tab page (a fragment) of the screen in front. */
    static <T> T page(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) Host.front()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + Host.describe());
    }

    /** Records that by did to the user what the store's records keep (a visit, a follow), at the time given. */
    static void record(java.util.Map<String, JSONObject> records, JSONObject user, JSONObject by, long createDate) {
        JSONObject record = new JSONObject();
        record.put("id", server().store.nextId("record"));
        record.put("userId", user.getString("id"));
        record.put("createBy", by.getString("id"));
        record.put("enabled", 1);
        record.put("createDate", createDate);
        records.put(record.getString("id"), record);
    }

    /** Drags the list up by a screen, as a finger does to reach its end. */
    static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 290; y >= 20; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 20, 0));
        Host.settle();
    }

    /** Long-presses the row and picks "delete" in the menu that opens. */
    static void deleteRow(View row) {
        assertTrue(row.performLongClick());
        Host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del).performClick();
        Host.settle();
    }

    /** Taps a button of the dialog in front. */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        tap(dialog.findViewById(id));
    }
}
