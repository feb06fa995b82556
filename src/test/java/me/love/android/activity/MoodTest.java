package me.love.android.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.adapter.FeedAdapter;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.activity.SelectImagesTest;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;
import me.sydezo.android.xbase.widget.SwipeListView;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the Mood tab: AddMood, the feed by pages, praise, comment, reply, delete, report, limits. */
@Config(shadows = MoodTest.Places.class)
public class MoodTest extends ScreenTestBase {

    /** The places that the host's geocoder knows where the device is. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> known = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return known;
        }
    }

    /** The device's images, as MediaStore lists them. */
    public static class Gallery extends SelectImagesTest.FakeMediaStore {
        static List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }

    @Before
    public void emptyDevice() {
        Places.known = new ArrayList<>();
        Gallery.paths = new ArrayList<>();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** A photo taken on the device, which MediaStore lists. */
    static void photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.paths.add(file.getPath());
    }

    /** The device has a location fix, where the geocoder knows these places (in province, city). */
    static void at(String province, String city, String... places) {
        for (String place : places) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(place);
            address.setAdminArea(province);
            address.setLocality(city);
            Places.known.add(address);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** A registered user who may post moods (credit 590 or more). */
    static JSONObject poster(String phone, String nickname) {
        JSONObject user = user(phone, "secret1", nickname, 2);
        user.put("credit", 600);
        return user;
    }

    /** A mood that the user posted. */
    static JSONObject mood(JSONObject author, String content) {
        JSONObject mood = new JSONObject();
        mood.put("id", server().store.nextId("mood"));
        mood.put("createBy", author.getString("id"));
        mood.put("content", content);
        mood.put("show", 1);
        mood.put("enabled", 1);
        mood.put("createDate", System.currentTimeMillis());
        server().store.moods.put(mood.getString("id"), mood);
        return mood;
    }

    /** A comment ("moodComment") or praise ("moodPraise") of the mood that the user posted. */
    static JSONObject reply(String kind, JSONObject mood, JSONObject by, String comment) {
        JSONObject reply = new JSONObject();
        reply.put("id", server().store.nextId(kind));
        reply.put("moodId", mood.getString("id"));
        reply.put("createBy", by.getString("id"));
        reply.put("comment", comment);
        reply.put("enabled", 1);
        reply.put("state", 1);
        (kind.equals("moodComment") ? server().store.moodComments : server().store.moodPraises).put(reply.getString("id"), reply);
        return reply;
    }

    /** Back to the main tabs (Index opens on the tab last shown), then the Mood tab. */
    static void openMoodTab() {
        tap(R.id.rbMeet);
        ((TabLayout) view(R.id.tab)).getTabAt(1).select();
        Host.settle();
    }

    /** The row of the list that shows the mood's text. */
    static FeedAdapter.ViewHolder row(SwipeListView list, String text) {
        Host.waitUntil("a mood " + text, () -> find(list, text) != null);
        return find(list, text);
    }

    private static FeedAdapter.ViewHolder find(SwipeListView list, String text) {
        for (int i = 0; i < list.getListView().getChildCount(); i++) {
            Object tag = list.getListView().getChildAt(i).getTag();
            if (tag instanceof FeedAdapter.ViewHolder
                    && ((FeedAdapter.ViewHolder) tag).contentText.getText().toString().equals(text)) {
                return (FeedAdapter.ViewHolder) tag;
            }
        }
        return null;
    }

    /** Taps the text where it reads part, as LinkMovementMethod hands such a tap to its span. */
    static void tapText(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        assertTrue(part + " in " + text, at >= 0);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(view);
        Host.settle();
    }

    /** Taps the confirm button of the dialog in front. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    /** Types in the input bar and sends. */
    static void send(String text) {
        Host.waitUntil("the input bar", () -> view(R.id.input).isShown());
        type(R.id.msgEdit, text);
        tap(R.id.sendBtn);
    }

    /**
     * Pulls the list down from its top, as a user refreshes it. The spinner then settles in
     * frames that this host does not draw: its listener is told as the last frame would tell it.
     */
    static void pullToRefresh(SwipeRefreshLayout list) {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue("the pull is taken", list.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
        Host.settle();
    }

    /** Flings the list up, as a user scrolls to its end. */
    static void fling(ListView list) {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 5, MotionEvent.ACTION_MOVE, x, 300 - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 55, MotionEvent.ACTION_UP, x, 0, 0));
        Host.run(1500);
    }

    /** From the Mood tab's add button, through the picker (picking the photos listed), to AddMood. */
    static void openAddMood(int photos) {
        tap(R.id.bar);
        waitFor(SelectImages.class);
        Host.waitUntil("the photos", () -> ((GridView) view(R.id.gridView)).getChildCount() == Gallery.paths.size());
        for (int i = 0; i < photos; i++) {
            tap(((SelectImagesAdapter.ViewHolder) ((GridView) view(R.id.gridView)).getChildAt(i).getTag()).switchView);
        }
        tap(R.id.finish);
        waitFor(AddMood.class);
    }

    @Test
    public void postsAMoodWithAPhotoAndThePlacePickedThenTheDailyLimitHolds() throws Exception {
        at("广东省", "深圳市", "市图书馆", "中心公园");
        photo("p1.jpg");
        poster("13800000011", "Alice");
        signIn("13800000011", "secret1");
        openMoodTab();
        openAddMood(1);
        Host.waitUntil("the place", () -> Host.shows("市图书馆"));
        tap(R.id.addrLayout);
        // The wheel of places, in the box at the bottom, is turned to the second.
        ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.body);
        ((WheelView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).setCurrentItem(1);
        confirm();
        assertEquals("中心公园", ((TextView) view(R.id.addr)).getText().toString());
        type(R.id.editText, "今天天气很好");
        tap(R.id.send);
        waitFor(Index.class);

        JSONObject mood = server().store.moods.values().iterator().next();
        assertEquals("今天天气很好", mood.getString("content"));
        assertEquals("中心公园", mood.getString("nearbyBuilding"));
        JSONObject image = server().store.albums.values().iterator().next();
        assertEquals(mood.getString("id"), image.getString("moodId"));
        pullToRefresh(Mood.instance.swipeList);
        FeedAdapter.ViewHolder row = row(Mood.instance.swipeList, "今天天气很好");
        assertEquals(" 广东省 深圳市 ", row.locationText.getText().toString());
        assertEquals(View.VISIBLE, row.image1.getVisibility());

        // Unverified users post one mood a day.
        tap(R.id.bar);
        assertTrue(Host.shows("未认证用户每天只能发表"));
        assertTrue(Host.front() instanceof Index);
    }

    @Test
    public void anEmptyMoodIsAnsweredAndNotSent() throws Exception {
        photo("p1.jpg");
        poster("13800000012", "Alice");
        signIn("13800000012", "secret1");
        openMoodTab();
        openAddMood(0);
        type(R.id.editText, "   ");
        tap(R.id.send);
        assertTrue(Host.shows("内容不能为空哦!"));
        assertTrue(Host.front() instanceof AddMood);
        assertTrue(server().store.moods.isEmpty());
    }

    @Test
    public void onlyUsersWithACreditOf590MayPost() {
        poster("13800000013", "Alice").put("credit", 580);
        signIn("13800000013", "secret1");
        openMoodTab();
        tap(R.id.bar);
        assertTrue(Host.shows("信用分大于590分的用户"));
        assertTrue(Host.front() instanceof Index);
    }

    @Test
    public void praisesCommentsRepliesReportsAndDeletesInTheFeed() {
        JSONObject bob = poster("13800000014", "Bob");
        JSONObject bobs = mood(bob, "Bob的动态");
        reply("moodComment", bobs, bob, "沙发");
        JSONObject alice = poster("13800000015", "Alice");
        JSONObject alices = mood(alice, "Alice的动态");
        signIn("13800000015", "secret1");
        openMoodTab();
        // Only one's own mood can be deleted.
        tap(row(Mood.instance.swipeList, "Alice的动态").deleteText);
        confirm();
        Host.waitUntil("the mood gone", () -> Mood.instance.moodList.size() == 1);
        assertEquals(2, alices.getIntValue("enabled"));
        FeedAdapter.ViewHolder row = row(Mood.instance.swipeList, "Bob的动态");
        assertFalse(row.deleteText.isShown());

        tap(row.praiseImage);
        Host.waitUntil("the praise", () -> row.praiseUsersText.getText().toString().contains("Alice"));
        assertEquals("1", row.praiseCountText.getText().toString());
        tap(row.praiseImage);
        assertTrue(Host.shows("你已经赞过了!"));
        assertEquals(1, server().store.moodPraises.size());

        tap(row.commentImage);
        send("你好");
        Host.waitUntil("the comment", () -> row.commentsText.getText().toString().contains("Alice: 你好"));
        tapText(row.commentsText, "沙发");
        send("谢谢");
        Host.waitUntil("the reply", () -> row.commentsText.getText().toString().contains("Alice回复Bob: 谢谢"));
        assertEquals(3, server().store.moodComments.size());

        // One's own comment is deleted, on the server and on screen.
        tapText(row.commentsText, "你好");
        assertTrue(Host.shows("是否删除此条评论?"));
        confirm();
        Host.waitUntil("the comment gone", () -> !row.commentsText.getText().toString().contains("你好"));
        assertEquals(Integer.valueOf(2), server().store.moodComments.values().stream()
                .filter(c -> "你好".equals(c.getString("comment"))).findFirst().get().getInteger("enabled"));

        tap(row.reportImage);
        confirm();
        waitForText("你的举报已提交,客服正在加急处理");
        assertEquals(alice.getString("id"), server().store.moodReports.get(0).getString("fuserId"));
        assertEquals(bobs.getString("id"), server().store.moodReports.get(0).getString("moodId"));

    }

    @Test
    public void theFeedLoadsByPages() {
        JSONObject bob = poster("13800000016", "Bob");
        for (int i = 1; i <= 25; i++) {
            mood(bob, "第" + i + "条");
        }
        poster("13800000017", "Alice");
        signIn("13800000017", "secret1");
        openMoodTab();
        Host.waitUntil("page 1", () -> Mood.instance.moodList.size() == 20);
        fling(Mood.instance.swipeList.getListView());
        Host.waitUntil("page 2", () -> Mood.instance.moodList.size() == 25);
        assertEquals("第1条", ((java.util.Map) Mood.instance.moodList.get(24)).get("content"));
        // The last page is in: scrolling to the end again asks for no page after it.
        fling(Mood.instance.swipeList.getListView());
        assertEquals(2, Mood.instance.swipeList.page);
    }

    @Test
    public void theDailyPraiseAndCommentLimitsHold() {
        server().store.param.put("praiseNum", 1);
        server().store.param.put("commentNum", 1);
        JSONObject bob = poster("13800000018", "Bob");
        mood(bob, "一");
        mood(bob, "二");
        poster("13800000019", "Alice");
        signIn("13800000019", "secret1");
        openMoodTab();
        FeedAdapter.ViewHolder first = row(Mood.instance.swipeList, "一");
        tap(first.praiseImage);
        Host.waitUntil("the praise", () -> first.praiseCountText.getText().toString().equals("1"));
        tap(first.commentImage);
        send("好");
        Host.waitUntil("the comment", () -> first.commentCountText.getText().toString().equals("1"));

        FeedAdapter.ViewHolder second = row(Mood.instance.swipeList, "二");
        tap(second.praiseImage);
        assertTrue(Host.shows("未认证用户每天只能点赞"));
        tap(second.commentImage);
        send("好");
        assertTrue(Host.shows("未认证用户每天只能发送"));
        Host.run(500);
        assertEquals(1, server().store.moodPraises.size());
        assertEquals(1, server().store.moodComments.size());
    }
}
