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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.adapter.NearbyUserAdapter;
import me.love.android.util.AppState;
import me.love.host.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Index's tabs and badges, the nearby users by the device's place, the online grid by pages. */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MoodTest.Places.class)
public class HomeTest extends ScreenTestBase {

    @Before
    public void firstTab() {
        MoodTest.Places.known = Collections.emptyList();
        Index.currentTab = Index.TAB_ONLINE;
        AppState.flagEnabled = false;
        // A finger on the screen: the lists keep no selection that would scroll them.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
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
        assertEquals("[111米以内, 2公里以内, 大于30公里]", distances(list));
        assertEquals("[Near, Mid, Far]", nicknames(NearbyUser.instance.userList).toString());
        JSONObject me = server().store.findUser("phone", "13800000002");
        // the address goes up by its own request, beside the list's
        Host.waitUntil("the address sent", () -> "中心公园".equals(me.getString("nearbyBuilding")));
        assertEquals(39.90, me.getDoubleValue("latitude"), 0.0001);

        deviceAt(39.95, 116.40, "北站");
        MoodTest.pullToRefresh(NearbyUser.instance.swipeList);
        Host.waitUntil("the new distances", () -> distances(list).equals("[5公里以内, 6公里以内, 大于30公里]"));
        Host.waitUntil("the new address sent", () -> "北站".equals(me.getString("nearbyBuilding")));
        opensShowUser(list, mid);
    }

    /** The distances that the rows show, from the top. */
    static String distances(AbsListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof NearbyUserAdapter.UserViewHolder) {
                shown.add(((NearbyUserAdapter.UserViewHolder) list.getChildAt(i).getTag()).distance.getText().toString());
            }
        }
        return shown.toString();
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
        ShadowActivity.PermissionsRequest asked = shadowOf(Host.front()).getLastRequestedPermission();
        assertEquals("android.permission.ACCESS_FINE_LOCATION", asked.requestedPermissions[0]);
        deviceAt(39.90, 116.40, "中心公园");
        Host.front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        waitForText("已为你找到了1位附近的人");
        assertFalse(view(R.id.gpsBox).isShown());
    }

    /** Flings the list by dy (up when negative) as a finger does, until its end (or top) shows. */
    static void fling(AbsListView list, int dy) {
        for (int i = 0; i < 10; i++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() / 2f - dy / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int j = 1; j <= 10; j++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + j * 5, MotionEvent.ACTION_MOVE, x, y + dy * j / 10f, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 55, MotionEvent.ACTION_UP, x, y + dy, 0));
            Host.run(1500);
            if (dy < 0 ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0) {
                return;
            }
        }
    }

    static List<Object> nicknames(List<?> users) {
        List<Object> names = new ArrayList<>();
        for (Object user : users) {
            names.add(((Map<?, ?>) user).get("nickname"));
        }
        return names;
    }

    @Test
    public void onlineShowsTheWomenOfTheAgeRangeByPagesAndRefreshesWhenPulled() {
        person("13800000010", "Adam", 1, 1995);
        for (int i = 0; i < 35; i++) {
            person("139000010" + (10 + i), "W" + i, 2, 1990 + i % 10);
        }
        person("13800000011", "Old", 2, 1980);
        person("13800000012", "Bob", 1, 1995);
        person("13800000013", "Bare", 2, 1995).remove("icon");
        signIn("13800000010", "secret1");
        Online online = Online.instance;
        Host.waitUntil("the first page", () -> online.itemList.size() == 30);
        fling(online.gridList.getGridView(), -500);
        Host.waitUntil("the second page", () -> online.itemList.size() == 35);
        waitForText("已全部加载完毕");
        List<Object> shown = nicknames(online.itemList);
        assertFalse(shown.contains("Old") || shown.contains("Bob") || shown.contains("Bare"));

        JSONObject newest = person("13800000014", "New", 2, 1996);
        newest.put("loginDate", System.currentTimeMillis() + 1000);
        fling(online.gridList.getGridView(), 500);
        MoodTest.pullToRefresh(online.gridList);
        Host.waitUntil("the first page again", () -> online.itemList.size() == 30 && "New".equals(nicknames(online.itemList).get(0)));
        opensShowUser(online.gridList.getGridView(), newest);
    }

    @Test
    public void searchIsOnlyForVerifiedUsersWithTheirDetailsAndCredit() {
        JSONObject me = person("13800000015", "Adam", 1, 1995);
        me.put("identityState", 2);
        me.put("credit", 600);
        signIn("13800000015", "secret1");
        tap(view(R.id.bar));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("已认证", ((TextView) popup.findViewById(R.id.identityBtn)).getText().toString());
        assertFalse(popup.findViewById(R.id.identityBtn).isEnabled());
        assertEquals("去完善", ((TextView) popup.findViewById(R.id.detailBtn)).getText().toString());
        assertEquals("已完成", ((TextView) popup.findViewById(R.id.creditBtn)).getText().toString());
        tap(popup.findViewById(R.id.detailBtn));
        waitFor(EditUser.class);
    }
}
