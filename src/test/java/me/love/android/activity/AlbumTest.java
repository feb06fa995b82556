package me.love.android.activity;

import android.graphics.Color;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import me.love.android.DeviceImages;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.SelectImageAdapter;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends ScreenTestBase {

    @Test
    public void exploreAlbum() throws Exception {
        Thread dog = new Thread(() -> { try { Thread.sleep(70000); } catch (InterruptedException e) { return; }
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey());
                for (StackTraceElement el : e.getValue()) System.out.println("    " + el); } });
        dog.setDaemon(true); dog.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app.util.AppConfig.loggingEnabled = true;
        DeviceImages.add(new String[]{"Camera/a.jpg", "Camera/b.jpg", "Screenshots/c.jpg"}, Color.RED, Color.GREEN, Color.BLUE);
        JSONObject alice = user("13800000021", "secret1", "Alice", 2);
        Main main = Host.launch(Main.class);
        main.onWindowFocusChanged(true);
        signIn("13800000021", "secret1");
        tap(R.id.rbMe);
        tap(R.id.album);
        Album album = waitFor(Album.class);
        Host.run(500);
        System.out.println("ALBUM " + Host.texts());
        tap(R.id.addBtn);
        SelectImages select = waitFor(SelectImages.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("scan", () -> grid.getChildCount() > 0);
        System.out.println("GRID " + grid.getAdapter().getCount() + " " + grid.getChildCount() + " " + Host.texts());
        tap(R.id.folderLayout);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView folders = (android.widget.ListView) popup.getContentView();
        System.out.println("FOLDERS " + folders.getChildCount() + " " + folders.getAdapter().getCount());
        tap(folders.getChildAt(1));
        System.out.println("GRID2 " + grid.getAdapter().getCount() + " " + Host.texts());
        Host.settle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tap(((SelectImagesAdapter.ViewHolder) grid.getChildAt(i).getTag()).switchView);
        }
        System.out.println("PICKED " + Host.texts());
        tap(((SelectImagesAdapter.ViewHolder) grid.getChildAt(0).getTag()).image);
        System.out.println("PREVIEW " + view(R.id.viewPager).isShown());
        Host.screenshot(new File("/tmp/i12/preview.png"));
        select.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        System.out.println("PREVIEW2 " + view(R.id.viewPager).isShown());
        tap(R.id.finish);
        waitFor(Album.class);
        Host.run(3000);
        System.out.println("ALBUM2 " + Host.texts() + " " + album.images);
        Host.screenshot(new File("/tmp/i12/album.png"));
        System.out.println("SERVER " + server().store.albums);
        GridView photos = ((me.sydezo.android.xbase.widget.SwipeGridView) view(R.id.swipe)).getGridView();
        System.out.println("PHOTOS " + photos.getChildCount());
        tap(((me.love.android.adapter.AlbumAdapter.AlbumViewHolder) photos.getChildAt(0).getTag()).avatar);
        Host.run(500);
        System.out.println("PAGER " + Host.texts() + view(R.id.viewPager).isShown());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(R.id.viewPager);
        android.view.View page = pager.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        Host.settle();
        android.widget.PopupWindow popup2 = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("MENU " + popup2.isShowing());
        Host.screenshot(new File("/tmp/i12/menu.png"));
        tap(popup2.getContentView().findViewById(R.id.del));
        Host.run(1000);
        System.out.println("DELETED " + Host.texts() + " " + album.images + " " + server().store.albums);
    }

    @Test
    public void exploreHead() throws Exception {
        Thread dog = new Thread(() -> { try { Thread.sleep(70000); } catch (InterruptedException e) { return; }
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey());
                for (StackTraceElement el : e.getValue()) System.out.println("    " + el); } });
        dog.setDaemon(true); dog.start();
        app.util.AppConfig.loggingEnabled = true;
        List<String> pics = DeviceImages.add(new String[]{"Camera/a.jpg", "Camera/b.jpg", "Screenshots/c.jpg"}, Color.RED, Color.GREEN, Color.BLUE);
        JSONObject alice = user("13800000021", "secret1", "Alice", 2);
        Main main = Host.launch(Main.class);
        main.onWindowFocusChanged(true);
        signIn("13800000021", "secret1");
        tap(R.id.rbMe);
        tap(R.id.editHead);
        EditHead head = waitFor(EditHead.class);
        Host.run(500);
        System.out.println("HEAD " + Host.texts());
        tap(R.id.select);
        SelectImage select = waitFor(SelectImage.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("scan", () -> grid.getChildCount() > 0);
        System.out.println("GRID " + grid.getAdapter().getCount() + " " + grid.getChildCount() + " " + Host.texts());
        android.view.View cell = grid.getChildAt(2);
        SelectImageAdapter.ViewHolder h = (SelectImageAdapter.ViewHolder) cell.getTag();
        System.out.println("CELL " + h.path + " " + h.image.hasOnClickListeners());
        System.out.println("CLICK " + h.image.performClick() + " " + select.isFinishing());
        Host.settle();
        System.out.println("FRONT " + Host.describe());
        waitFor(EditHead.class);
        Host.waitUntil("confirm", () -> view(R.id.confirm).isEnabled());
        Host.screenshot(new File("/tmp/i12/head1.png"));
        tap(R.id.confirm);
        Host.run(3000);
        System.out.println("HEAD2 " + Host.texts());
        System.out.println("SERVER " + alice + " app " + AppState.userInfo.get("icon"));
        Host.screenshot(new File("/tmp/i12/head2.png"));
    }
}
