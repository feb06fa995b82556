package me.love.android.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.love.android.R;
import me.love.android.adapter.AlbumGridAdapter;
import me.love.android.ScreenTestBase;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddAlbum, EditAlbum and ShowAlbum, which nothing in the app opens, started by the host. */
public class UserAlbumTest extends ScreenTestBase {

    JSONObject alice;

    /** Alice signs in; the host starts the screen over Index with the extra. */
    <T extends android.app.Activity> T start(Class<T> screen, String json) {
        alice = user("13800000171", "secret1", "Alice", 2);
        signIn("13800000171", "secret1");
        Host.front().startActivity(new Intent(Host.front(), screen).putExtra("json", json));
        return waitFor(screen);
    }

    static void pickInList(int row, int item) {
        tap(row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Host.settle();
    }

    static JSONObject onlyAlbum() {
        assertEquals(1, server().store.userAlbums.size());
        return server().store.userAlbums.values().iterator().next();
    }

    @Test
    public void anAlbumSeenByWhoAnswersItsQuestionIsMade() {
        AddAlbum screen = start(AddAlbum.class, null);
        type(R.id.name, "旅行照片");
        type(R.id.descr, "去年夏天");
        assertEquals(View.GONE, view(R.id.questLayout).getVisibility());
        pickInList(R.id.privilegeLayout, 1); // 回答问题可见
        pickInList(R.id.typeLayout, 2); // 旅行
        type(R.id.quest, "我的生日");
        type(R.id.answer, "五月");
        tap(R.id.confirm);
        Host.waitUntil("AddAlbum closed", screen::isDestroyed);
        JSONObject album = onlyAlbum();
        assertEquals(alice.getString("id"), album.getString("userId"));
        assertEquals("旅行照片", album.getString("name"));
        assertEquals("去年夏天", album.getString("descr"));
        assertEquals("4", album.getString("privilege"));
        assertEquals("4", album.getString("type"));
        assertEquals("我的生日", album.getString("quest"));
        assertEquals("五月", album.getString("answer"));
    }

    @Test
    public void anAlbumWithoutItsQuestionIsRefused() {
        start(AddAlbum.class, null);
        type(R.id.name, "旅行照片");
        pickInList(R.id.privilegeLayout, 1);
        tap(R.id.confirm);
        assertTrue(Host.shows("问题不能为空"));
        assertTrue(Host.front() instanceof AddAlbum);
        assertTrue(server().store.userAlbums.isEmpty());
    }

    @Test
    public void anAlbumIsEditedFromWhatItHolds() {
        JSONObject album = new JSONObject();
        album.put("id", server().store.nextId("album"));
        album.put("name", "旅行照片");
        album.put("descr", "去年夏天");
        album.put("privilege", "4");
        album.put("type", "4");
        album.put("quest", "我的生日");
        album.put("answer", "五月");
        EditAlbum screen = start(EditAlbum.class, album.toJSONString());
        album.put("userId", alice.getString("id"));
        server().store.userAlbums.put(album.getString("id"), album);
        assertTrue(Host.shows("回答问题可见"));
        assertTrue(Host.shows("旅行"));
        assertTrue(Host.shows("我的生日"));
        type(R.id.name, "夏天");
        pickInList(R.id.privilegeLayout, 0); // 所有人可见
        assertEquals(View.GONE, view(R.id.questLayout).getVisibility());
        tap(R.id.confirm);
        Host.waitUntil("EditAlbum closed", screen::isDestroyed);
        assertEquals("夏天", album.getString("name"));
        assertEquals("1", album.getString("privilege"));
        assertEquals("", album.getString("quest"));
        assertEquals("", album.getString("answer"));
        assertEquals("去年夏天", album.getString("descr"));
    }

    @Test
    public void anAlbumShowsTheImagesAddedToItAndDropsOne() throws Exception {
        Robolectric.buildContentProvider(MoodTest.Gallery.class).create(MediaStore.AUTHORITY);
        MoodTest.Gallery.paths = new ArrayList<>();
        MoodTest.photo("p1.jpg");
        MoodTest.photo("p2.jpg");
        start(ShowAlbum.class, "{\"id\":\"2001\",\"name\":\"旅行照片\"}");
        assertTrue(Host.shows("旅行照片"));
        waitForText("你的相册中还没有图片哦,赶快去上传吧!");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        tap(R.id.addIcon);
        waitFor(SelectImages.class);
        Host.waitUntil("the photos", () -> ((GridView) view(R.id.gridView)).getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            tap(((SelectImagesAdapter.ViewHolder) ((GridView) view(R.id.gridView)).getChildAt(i).getTag()).switchView);
        }
        tap(R.id.finish);
        waitFor(ShowAlbum.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("two images", () -> grid.getChildCount() == 2);
        assertEquals(2, entries("2001").size());

        tap(((AlbumGridAdapter.ItemClickInfo) grid.getChildAt(1).getTag()).imageView);
        assertEquals("2/2", ((TextView) view(R.id.num)).getText().toString());
        tap(R.id.del);
        Host.waitUntil("one image", () -> grid.getChildCount() == 1);
        assertEquals(1, entries("2001").size());
        assertEquals("1/1", ((TextView) view(R.id.num)).getText().toString());
    }

    /** The album entries on the server that put images in the album, not deleted. */
    static List<JSONObject> entries(String albumId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : server().store.albums.values()) {
            if (albumId.equals(entry.getString("albumId")) && entry.getIntValue("enabled") == 1) {
                found.add(entry);
            }
        }
        return found;
    }
}
