package me.love.android.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.love.android.R;
import me.love.android.adapter.AlbumAdapter;
import me.love.host.Host;
import me.love.server.Upload;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.FolderListAdapter;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;
import me.sydezo.android.xbase.widget.SwipeGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Album; SelectImages (by folder, with its preview) hands Album the pictures picked. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends UserScreenTestBase {

    /** Puts pictures on the device at "folder/name", one plain colour each, for MediaStore to list. */
    static void pictures(String[] names, int... colours) throws IOException {
        MoodTest.Gallery.paths = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), names[i]);
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MoodTest.Gallery.paths.add(file.getPath());
        }
        Robolectric.buildContentProvider(MoodTest.Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** Alice signed in, with the device's pictures, at her album. */
    static JSONObject atAlbum() throws Exception {
        pictures(new String[]{"Camera/red.jpg", "Camera/green.jpg", "Screenshots/blue.jpg"},
                Color.RED, Color.GREEN, Color.BLUE);
        JSONObject alice = user("13800000021", "secret1", "Alice", 2);
        signIn("13800000021", "secret1");
        openFromMe(R.id.album);
        waitFor(Album.class);
        return alice;
    }

    /** Opens SelectImages from Album and switches on the pictures at the cells (of all the device's). */
    static GridView pick(int... cells) {
        tap(R.id.addBtn);
        waitFor(SelectImages.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("the pictures", () -> grid.getChildCount() == 3);
        for (int cell : cells) {
            tap(((SelectImagesAdapter.ViewHolder) grid.getChildAt(cell).getTag()).switchView);
        }
        return grid;
    }

    /** Finishes picking and lets Album upload the pictures. */
    static Album upload(int photosThen) {
        tap(R.id.finish);
        Album album = waitFor(Album.class);
        Host.waitUntil("the upload", () -> album.images.size() == photosThen && !Host.shows("上传中"));
        return album;
    }

    @Test
    public void uploadsThePicturesPickedShowsThemInTheGridAndPagerAndDeletesOne() throws Exception {
        JSONObject alice = atAlbum();
        waitForText("暂无数据");
        assertTrue(view(R.id.banner).isShown());
        GridView grid = pick();
        tap(R.id.folderLayout);
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((FolderListAdapter.FolderItemHolder) folders.getChildAt(i).getTag()).nameText.getText().toString().equals("Camera")) {
                tap(folders.getChildAt(i));
            }
        }
        assertTrue(Host.describe(), Host.shows("Camera") && Host.shows("2张") && grid.getChildCount() == 2);
        tap(((SelectImagesAdapter.ViewHolder) grid.getChildAt(0).getTag()).image);
        assertTrue(view(R.id.viewPager).isShown()); // the preview; back closes it
        Host.front().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(view(R.id.viewPager).isShown());
        for (int cell = 0; cell < 2; cell++) {
            tap(((SelectImagesAdapter.ViewHolder) grid.getChildAt(cell).getTag()).switchView);
        }
        assertTrue(Host.shows("(2) 完成"));
        Album album = upload(2);
        List<JSONObject> entries = new ArrayList<>(server().store.albums.values());
        assertEquals(2, entries.size());
        assertEquals(2, entries.get(1).getIntValue("type"));
        assertEquals(alice.getString("albumId"), entries.get(1).getString("albumId"));
        assertEquals(2, alice.getIntValue("photoState"));

        tap(((AlbumAdapter.AlbumViewHolder) ((SwipeGridView) view(R.id.swipe)).getGridView().getChildAt(0).getTag()).avatar);
        waitForText("1/2");
        ViewPager pager = (ViewPager) view(R.id.viewPager);
        // the long press works once the photo is loaded and made zoomable
        Host.waitUntil("the photo", () -> pager.getChildCount() > 0 && shadowOf(pager.getChildAt(0)).getOnTouchListener() != null);
        longPress(pager.getChildAt(0));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del));
        waitForText("是否确认删除?");
        tap(RegisterTest.dialogView(R.id.confirm));
        waitForText("1/1");
        assertEquals(1, album.images.size());
        assertEquals(2, entries.get(1).getIntValue("enabled")); // the newest, shown first, was deleted
        assertEquals(1, entries.get(0).getIntValue("enabled"));
    }

    @Test
    public void aPictureAlreadyStoredIsNotSentAgainNorShownTwice() throws Exception {
        atAlbum();
        pick(0);
        upload(1);
        pick(0);
        upload(1);
        assertEquals(1, server().store.images.size());
        assertEquals(1, server().store.albums.size());
    }

    @Test
    public void theAlbumHoldsTwentyPhotosThePickerOffersTheRoomLeft() throws Exception {
        JSONObject alice = atAlbum();
        for (int i = 0; i < 18; i++) {
            JSONObject params = JSONObject.parseObject("{type:2,format:'jpg',albumId:" + alice.getString("albumId") + "}");
            params.put("sha", "sha" + i);
            server().images.addAlbum(alice, server().images.saveImage(new Upload(i + ".jpg", new byte[1]), params), params, 2);
        }
        tap(R.id.backIcon);
        openFromMe(R.id.album);
        Album album = waitFor(Album.class);
        Host.waitUntil("18 photos", () -> album.images.size() == 18);
        pick(0, 1, 2);
        assertTrue(Host.shows("最多可选2张图片") && Host.shows("(2) 完成"));
        upload(20);
        assertEquals(1, alice.getIntValue("photoState"));
        tap(R.id.addBtn);
        assertTrue(Host.shows("最多可上传20张") && Host.front() == album);
    }

    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        Host.settle();
    }
}
