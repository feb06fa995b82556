package me.sydezo.android.xbase.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.util.AppUtils;
import me.love.android.R;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectImagesTest {

    /**
     * The device's images, as MediaStore lists them.
     */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/c.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsThePickedImages() throws Exception {
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        SelectImages.maxCount = 9;
        SelectImages.requestCode = 7;

        SelectImages activity = Robolectric.buildActivity(SelectImages.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectImages.class)).setup().get();
        // The scan runs on its own thread and reports through the handler.
        for (int i = 0; i < 100 && activity.imageAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.imageAdapter);
        assertEquals(3, activity.imageAdapter.getCount());
        assertEquals(3, activity.folderListAdapter.getCount());

        // Pick the third image, then the first.
        for (int position : new int[]{2, 0}) {
            View cell = activity.imageAdapter.getView(position, null, activity.gridView);
            ((SelectImagesAdapter.ViewHolder) cell.getTag()).switchView.performClick();
        }
        activity.findViewById(R.id.finish).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(7, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/Pictures/c.png", "/sdcard/DCIM/Camera/a.jpg"),
                JSON.parseArray(shadow.getResultIntent().getStringExtra("json"), String.class));
    }
}
