package me.love.android.activity;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.util.AssetFileUtils;
import app.util.ImageLoader;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.ProfileDictionary;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18: the verifications, from the form through the upload to the profile. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttestTest extends ScreenTestBase {

    /** The phone's pictures, as MediaStore lists them to the picker. */
    public static class Pictures extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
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

    /** Photos on the phone, each a plain picture of its own colour. */
    private static void photos(int... colors) throws Exception {
        Pictures.paths.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(color);
            File file = new File(dir, Integer.toHexString(color) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Pictures.paths.add(file.getPath());
        }
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
    }

    /** Taps the view, then the index-th photo in the picker (after its camera cell). */
    private static void pick(int viewId, int index) {
        ImageView shown = (ImageView) view(viewId);
        Drawable before = shown.getDrawable();
        tap(viewId);
        waitFor(SelectImage.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("the photos", () -> grid.getAdapter() != null && grid.getChildCount() > index + 1);
        tap(((android.view.ViewGroup) grid.getChildAt(index + 1)).getChildAt(0));
        Host.waitUntil("the picker closing", () -> !(Host.front() instanceof SelectImage));
        Host.waitUntil("the photo shown", () -> shown.getDrawable() != before);
    }

    private static void open(Class<?> screen) {
        Host.front().startActivity(new Intent(Host.front(), screen));
        Host.settle();
    }

    private static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        tap(view);
    }

    private static JSONObject seededUser(String phone) {
        JSONObject user = user(phone, "secret1", "Carol", 2);
        // The address that the user picked at registration.
        user.put("provinceId", "440000");
        user.put("cityId", "440300");
        user.put("countyId", "440305");
        return user;
    }

    /** A view of the popup window over the screen in front. */
    private static View popupView(int id) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(Host.front().getWindowManager())).getViews()) {
            if (root.findViewById(id) != null && root.findViewById(id).isShown()) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup view " + id);
    }

    /** The verification that the user last submitted. */
    private static JSONObject verification(JSONObject user) {
        JSONObject last = null;
        for (JSONObject v : server().store.verifications.values()) {
            if (v.getString("userId").equals(user.getString("id"))) {
                last = v;
            }
        }
        return last;
    }

    /** The bytes of the stored image behind an album entry. */
    private static byte[] stored(Object imageAlbumId) {
        return server().store.files.get(server().store.albums.get(imageAlbumId.toString()).getString("localPath").substring("files/".length()));
    }

    /** The picker's copy of the index-th photo, as the screens upload it. */
    private static byte[] picked(int index) throws Exception {
        return Files.readAllBytes(new File(AssetFileUtils.getDefaultDir(), ImageLoader.cacheName(Pictures.paths.get(index), 2)).toPath());
    }

    @Test
    public void identityIsUploadedSlotBySlotAndSubmitted() throws Exception {
        photos(0xffcc3333, 0xff33cc33, 0xff3333cc);
        JSONObject user = seededUser("13800000010");
        signIn("13800000010", "secret1");
        tap(R.id.searchBar);
        tap(popupView(R.id.identityBtn));
        waitFor(AttestIdentity.class);
        pick(R.id.identity_front, 0);
        pick(R.id.identity_back, 1);
        pick(R.id.identity_hand, 2);
        type(R.id.realname, "张小红");
        type(R.id.identityNo, "44030019900101123X");
        Host.screenshot(new File("target/screens/i13-identity-form.png"));
        tap(R.id.confirm);
        Host.screenshot(new File("target/screens/i13-identity-confirm.png"));
        tapInDialog(R.id.confirm);
        waitForText("提交成功,客服正在加紧审核中!");
        Host.screenshot(new File("target/screens/i13-identity-done.png"));
        JSONObject sent = verification(user);
        assertEquals("Identity", sent.getString("kind"));
        assertEquals("44030019900101123X", sent.getString("identityNo"));
        String[] slots = {"front", "back", "hand"};
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(slots[i], picked(i), stored(sent.get(slots[i])));
        }
        assertEquals(1, user.getIntValue("identityState"));
        tapInDialog(R.id.confirm);
        waitFor(Index.class);
        // In review: the way to verify answers so and opens nothing.
        tap(R.id.searchBar);
        tap(popupView(R.id.identityBtn));
        waitForText("认证资料正在审核中...");
        assertTrue(Host.front() instanceof Index);
    }

    @Test
    public void aCarIsUploadedAndSubmitted() throws Exception {
        photos(0xff3366cc);
        JSONObject user = seededUser("13800000011");
        signIn("13800000011", "secret1");
        open(AttestCar.class);
        waitFor(AttestCar.class);
        type(R.id.carName, "大众帕萨特");
        type(R.id.carNo, "粤B12345");
        pick(R.id.addImg, 0);
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals("粤B12345", sent.getString("carNo"));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("carState"));
    }

    @Test
    public void aDegreeIsUploadedAndSubmitted() throws Exception {
        photos(0xff66cc33);
        JSONObject user = seededUser("13800000012");
        signIn("13800000012", "secret1");
        open(AttestDegree.class);
        waitFor(AttestDegree.class);
        type(R.id.school, "深圳大学城");
        tap(R.id.degreeBox);
        tapInDialog(R.id.confirm);
        String degree = ((TextView) view(R.id.degree)).getText().toString();
        pick(R.id.addImg, 0);
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals(degree, ProfileDictionary.educationText(sent.get("degree")));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("degreeState"));
    }

    @Test
    public void aHouseIsUploadedAndSubmitted() throws Exception {
        photos(0xffcc9933);
        JSONObject user = seededUser("13800000013");
        signIn("13800000013", "secret1");
        open(AttestHouse.class);
        waitFor(AttestHouse.class);
        type(R.id.houseShape, "三室两厅");
        type(R.id.houseArea, "89.5");
        tap(R.id.houseAddrBox);
        tapInDialog(R.id.confirm);
        waitForText("广东省 深圳市 南山区");
        pick(R.id.addImg, 0);
        Host.screenshot(new File("target/screens/i13-house-form.png"));
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals("440305", sent.getString("houseCountyId"));
        assertEquals("89.5", sent.getString("houseArea"));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("houseState"));
    }

    @Test
    public void aJobIsUploadedAndSubmitted() throws Exception {
        photos(0xff9933cc);
        JSONObject user = seededUser("13800000014");
        signIn("13800000014", "secret1");
        open(AttestJob.class);
        waitFor(AttestJob.class);
        type(R.id.jobCompany, "深圳市某某科技有限公司");
        type(R.id.jobName, "工程师");
        tap(R.id.jobBox);
        tapInDialog(R.id.confirm);
        String job = ((TextView) view(R.id.job)).getText().toString();
        pick(R.id.addImg, 0);
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals(job, ProfileDictionary.jobText(sent.get("job")));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("jobState"));
    }
}
