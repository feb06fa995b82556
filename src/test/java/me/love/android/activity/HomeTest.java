package me.love.android.activity;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: Index's tabs and badges, the nearby users by the device's place, the online grid by pages. */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MoodTest.Places.class)
public class HomeTest extends ScreenTestBase {

    @Before
    public void firstTab() {
        MoodTest.Places.known = Collections.emptyList();
        Index.currentTab = Index.TAB_ONLINE;
        AppState.flagEnabled = false;
    }

    /** A registered user born in the year, with a head image. */
    static JSONObject person(String phone, String nickname, int sex, int birthYear) {
        JSONObject user = user(phone, "secret1", nickname, sex);
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(birthYear, Calendar.MAY, 20);
        user.put("birthday", birthday.getTimeInMillis());
        user.put("icon", server().fileUrl(nickname + ".jpg"));
        return user;
    }

    /** The device may use its place, which is there; the geocoder names the place. */
    static void deviceAt(double latitude, double longitude, String place) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(place);
        MoodTest.Places.known = Collections.singletonList(address);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    static void placeOf(JSONObject user, double latitude, double longitude) {
        user.put("latitude", latitude);
        user.put("longitude", longitude);
    }

    /** Taps the tab of the top bar. */
    static void tapTab(int index) {
        TabLayout tabs = (TabLayout) view(R.id.tab);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** Moves a finger over the view from one point to another, then lifts it. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, toY, 0));
        Host.run(300);
    }

    /** The cell or row that shows the text. */
    static View row(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + Host.describe());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the user in the list and checks that ShowUser opens for that user. */
    static void opensShowUser(AbsListView list, JSONObject user) {
        tap(row(list, user.getString("nickname")));
        ShowUser page = waitFor(ShowUser.class);
        assertEquals(user.getString("id"), JSON.parseObject(page.getIntent().getStringExtra("json")).getString("id"));
    }

    @Test
    public void tabsSwitchByTheTabBarAndBySwipingAndTheBadgesShowTheCounters() {
        JSONObject me = person("13800000001", "Adam", 1, 1995);
        server().store.remind(me.getString("id")).put("moodPraiseNum", 2);
        server().store.remind(me.getString("id")).put("moodCommentNum", 1);
        server().store.remind(me.getString("id")).put("userVisitorNum", 120);
        Index index = signIn("13800000001", "secret1");
        assertEquals("3", ((TextView) view(R.id.moodNum)).getText().toString());
        assertEquals("99+", ((TextView) view(R.id.meNum)).getText().toString());
        assertFalse(view(R.id.msgNum).isShown());
        ViewPager pager = (ViewPager) view(R.id.viewPager);

        tapTab(Index.TAB_NEARBY);
        assertEquals(Index.TAB_NEARBY, pager.getCurrentItem());
        drag(pager, pager.getWidth() * 0.1f, 300, pager.getWidth() * 0.9f, 300);
        assertEquals(Index.TAB_MOOD, pager.getCurrentItem());
        assertEquals(Index.TAB_MOOD, ((TabLayout) view(R.id.tab)).getSelectedTabPosition());
        assertEquals(Index.TAB_MOOD, Index.currentTab);

        tap(view(R.id.rbChat));
        assertEquals(Index.TAB_CHAT, pager.getCurrentItem());
        assertFalse(view(R.id.tab).isShown());
        assertEquals("聊天", ((TextView) view(R.id.title)).getText().toString());
        tap(view(R.id.rbMeet));
        assertEquals(Index.TAB_MOOD, pager.getCurrentItem());
        assertTrue(index == Host.front());
    }

    @Test
    public void nearbySendsThePlaceAndListsTheNearestWomenWithDistancesRefreshingWhenPulled() {
        deviceAt(39.90, 116.40, "中心公园");
        person("13800000002", "Adam", 1, 1995);
        JSONObject near = person("13800000003", "Near", 2, 1996);
        placeOf(near, 39.901, 116.40);
        JSONObject mid = person("13800000004", "Mid", 2, 1997);
        placeOf(mid, 39.91, 116.40);
        placeOf(person("13800000005", "Far", 2, 1998), 40.30, 116.40);
        placeOf(person("13800000006", "Bob", 1, 1998), 39.90, 116.40);
        person("13800000007", "Nowhere", 2, 1998);
        signIn("13800000002", "secret1");
        tapTab(Index.TAB_NEARBY);
        waitForText("已为你找到了3位附近的人");
        AbsListView list = NearbyUser.instance.swipeList.getListView();
        assertEquals("[111米以内, 1公里以内, 大于30公里]", distances(list));
        assertEquals("Near", ((java.util.Map) NearbyUser.instance.userList.get(0)).get("nickname"));
        assertFalse(Host.shows("Bob") || Host.shows("Nowhere"));
        JSONObject me = server().store.findUser("phone", "13800000002");
        assertEquals(39.90, me.getDoubleValue("latitude"), 0.0001);
        assertEquals("中心公园", me.getString("nearbyBuilding"));

        deviceAt(39.95, 116.40, "北站");
        MoodTest.pullToRefresh(NearbyUser.instance.swipeList);
        Host.waitUntil("the new distances", () -> distances(list).equals("[4公里以内, 5公里以内, 大于30公里]"));
        assertEquals("北站", me.getString("nearbyBuilding"));
        opensShowUser(list, mid);
    }

    static String distances(AbsListView list) {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Object holder : tags(list)) {
            shown.add(((me.love.android.adapter.NearbyUserAdapter.UserViewHolder) holder).distance.getText().toString());
        }
        return shown.toString();
    }

    static java.util.List<Object> tags(AbsListView list) {
        java.util.List<Object> tags = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                tags.add(list.getChildAt(i).getTag());
            }
        }
        return tags;
    }

    @Test
    public void withoutTheLocationPermissionNearbyAsksForItAndLoadsOnceGranted() {
        person("13800000008", "Adam", 1, 1995);
        placeOf(person("13800000009", "Near", 2, 1996), 39.90, 116.40);
        signIn("13800000008", "secret1");
        tapTab(Index.TAB_NEARBY);
        waitForText("定位权限未开启,无法查看附近的人");
        assertTrue(NearbyUser.instance.userList.isEmpty());
        tap(view(R.id.open));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(Host.front()).getLastRequestedPermission();
        assertEquals("android.permission.ACCESS_FINE_LOCATION", asked.requestedPermissions[0]);
        deviceAt(39.90, 116.40, "中心公园");
        Host.front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        waitForText("已为你找到了1位附近的人");
        assertFalse(view(R.id.gpsBox).isShown());
    }
}
