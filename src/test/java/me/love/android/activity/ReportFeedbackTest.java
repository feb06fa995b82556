package me.love.android.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.love.android.R;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImages;
import me.sydezo.android.xbase.adapter.ImagePreviewGridAdapter;
import me.sydezo.android.xbase.adapter.SelectImagesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting a user and sending feedback, each with a text and images. */
public class ReportFeedbackTest extends UserScreenTestBase {

    @Before
    public void aPhotoOnTheDevice() throws Exception {
        MoodTest.Gallery.paths = new ArrayList<>();
        Robolectric.buildContentProvider(MoodTest.Gallery.class).create(MediaStore.AUTHORITY);
        photo("shot.jpg");
    }

    /** A photo taken on the device, which MediaStore lists. */
    static void photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MoodTest.Gallery.paths.add(file.getPath());
    }

    /** Taps the grid's add cell and picks the device's photos. */
    static void addPhotos() {
        GridView grid = (GridView) view(R.id.gridView);
        tap(((ImagePreviewGridAdapter.ImageItemHolder) grid.getChildAt(grid.getChildCount() - 1).getTag()).image);
        waitFor(SelectImages.class);
        GridView photos = (GridView) view(R.id.gridView);
        Host.waitUntil("the photos", () -> photos.getChildCount() == MoodTest.Gallery.paths.size());
        for (int i = 0; i < MoodTest.Gallery.paths.size(); i++) {
            tap(((SelectImagesAdapter.ViewHolder) photos.getChildAt(i).getTag()).switchView);
        }
        tap(R.id.finish);
        Host.waitUntil("the photos and the add cell", () -> ((GridView) view(R.id.gridView)).getChildCount() == MoodTest.Gallery.paths.size() + 1);
    }

    @Test
    public void reportsAUserWithAReasonATextAndAScreenshot() {
        JSONObject bob = person("13800000011", "Bob", 1);
        JSONObject alice = person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openUser(bob);
        tap(R.id.report);
        waitFor(ReportUser.class);
        tap(R.id.rbgg);
        type(R.id.descr, "他一直发广告");
        addPhotos();
        tap(R.id.submit);
        waitForText("已成功举报用户:(Bob)");

        JSONObject report = server().store.reportUsers.values().iterator().next();
        assertEquals(bob.getString("id"), report.getString("tuserId"));
        assertEquals(alice.getString("id"), report.getString("fuserId"));
        assertEquals("3", report.getString("type"));
        assertEquals("他一直发广告", report.getString("descr"));
        assertEquals(1, report.getIntValue("imgNum"));
        JSONObject image = server().store.albums.values().iterator().next();
        assertEquals(report.getString("id"), image.getString("reportUserId"));
        assertEquals(1, server().store.files.size());
    }

    @Test
    public void aReportNeedsATextAndAScreenshot() {
        JSONObject bob = person("13800000011", "Bob", 1);
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openUser(bob);
        tap(R.id.report);
        waitFor(ReportUser.class);
        tap(R.id.submit);
        assertTrue(Host.shows("描述内容不能为空"));
        type(R.id.descr, "他一直发广告");
        tap(R.id.submit);
        assertTrue(Host.shows("请添加聊天截图或其他证据截图"));
        Host.run(300);
        assertTrue(server().store.reportUsers.isEmpty());
    }

    @Test
    public void sendsFeedbackWithAPhoto() {
        String id = person("13800000012", "Alice", 2).getString("id");
        signIn("13800000012", "secret1");
        openFromMe(R.id.setting);
        tap(R.id.feedback);
        waitFor(Feedback.class);
        tap(R.id.rbAdvice);
        type(R.id.descr, "希望增加夜间模式");
        addPhotos();
        tap(R.id.submit);
        waitForText("意见已提交,客服正在加急处理,感谢你的反馈!");

        JSONObject feedback = server().store.feedbacks.values().iterator().next();
        assertEquals(id, feedback.getString("createBy"));
        assertEquals("2", feedback.getString("type"));
        assertEquals("希望增加夜间模式", feedback.getString("descr"));
        assertEquals(1, feedback.getIntValue("imgNum"));
        JSONObject image = server().store.albums.values().iterator().next();
        assertEquals(feedback.getString("id"), image.getString("feedbackId"));
        assertEquals(1, server().store.files.size());
    }

    @Test
    public void aPhotoTheServerHoldsIsNotSentAgain() throws Exception {
        photo("copy.jpg");
        photo("again.jpg");
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openFromMe(R.id.setting);
        tap(R.id.feedback);
        waitFor(Feedback.class);
        type(R.id.descr, "同一张图");
        addPhotos();
        tap(R.id.submit);
        waitForText("意见已提交,客服正在加急处理,感谢你的反馈!");

        assertEquals(3, server().store.feedbacks.values().iterator().next().getIntValue("imgNum"));
        assertEquals(3, server().store.albums.size());
        assertEquals(1, server().store.files.size());
    }

    @Test
    public void emptyFeedbackIsAnswered() {
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openFromMe(R.id.setting);
        tap(R.id.feedback);
        waitFor(Feedback.class);
        type(R.id.descr, "   ");
        tap(R.id.submit);
        assertTrue(Host.shows("描述内容不能为空"));
        Host.run(300);
        assertTrue(server().store.feedbacks.isEmpty());
    }
}
