package me.love.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ImageLoader;
import app.util2.CryptoUtil;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.love.android.util.WebSocketUtil;
import me.love.host.Host;
import me.love.server.Upload;
import me.sydezo.android.xbase.activity.SelectImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verifications, from the form through the upload to the profile. */
public class AttestTest extends UserScreenTestBase {

    /** Photos on the phone, which MediaStore lists; each of its own size, as Robolectric tells images apart by size. */
    private static void photos(int count) throws Exception {
        MoodTest.Gallery.paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40 + 20 * i, 30, Bitmap.Config.ARGB_8888);
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MoodTest.Gallery.paths.add(file.getPath());
        }
        Robolectric.buildContentProvider(MoodTest.Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** Taps the image view, picks the index-th photo (after the camera cell) and waits until the view shows it. */
    private static void pick(int viewId, int index) {
        ImageView shown = (ImageView) view(viewId);
        Drawable before = shown.getDrawable();
        tap(viewId);
        waitFor(SelectImage.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("the photos", () -> grid.getChildCount() > index + 1);
        tap(((ViewGroup) grid.getChildAt(index + 1)).getChildAt(0));
        Host.waitUntil("the photo shown", () -> !(Host.front() instanceof SelectImage) && shown.getDrawable() != before);
    }

    /** Signs in as a registered user (with the address picked at registration) and opens the screen over Index. */
    private static JSONObject signInAndOpen(String phone, Class<?> screen) {
        JSONObject user = person(phone, "Carol", 2);
        user.put("provinceId", "2000000018");
        user.put("cityId", "3000000201");
        user.put("countyId", "4000000012");
        signIn(phone, "secret1");
        if (screen != null) {
            AppUtils.startActivity(Host.front(), screen);
            Host.settle();
        }
        return user;
    }

    /** The verification that the user last submitted, or null. */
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

    /** The picker's copy of the index-th photo, which the screens upload. */
    private static byte[] picked(int index) throws Exception {
        return Files.readAllBytes(new File(AssetFileUtils.getDefaultDir(), ImageLoader.cacheName(MoodTest.Gallery.paths.get(index), 2)).toPath());
    }

    /** The Online tab's search, which an unverified user is sent on to verify. */
    private static void tapVerifyInSearch() {
        tap(R.id.rbMeet);
        ((TabLayout) view(R.id.tab)).getTabAt(Index.TAB_ONLINE).select();
        tap(R.id.searchBar);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.identityBtn));
    }

    @Test
    public void identityIsUploadedSlotBySlotAndSubmitted() throws Exception {
        photos(3);
        JSONObject user = signInAndOpen("13800000010", null);
        tapVerifyInSearch();
        waitFor(AttestIdentity.class);
        pick(R.id.identity_front, 0);
        pick(R.id.identity_back, 1);
        pick(R.id.identity_hand, 2);
        type(R.id.realname, "张小红");
        type(R.id.identityNo, "44030019900101123X");
        tap(R.id.confirm);
        tapInDialog(R.id.confirm);
        waitForText("提交成功,客服正在加紧审核中!");
        JSONObject sent = verification(user);
        assertEquals("44030019900101123X", sent.getString("identityNo"));
        assertEquals(3, server().store.files.size());
        String[] slots = {"front", "back", "hand"};
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(slots[i], picked(i), stored(sent.get(slots[i])));
        }
        assertEquals(1, user.getIntValue("identityState"));
        tapInDialog(R.id.confirm);
        waitFor(Index.class);
        openFromMe(R.id.show);
        waitForText("实名认证中");
        // In review, the way to verify says so and opens nothing.
        tap(R.id.backIcon);
        tapVerifyInSearch();
        waitForText("认证资料正在审核中...");
        assertTrue(Host.front() instanceof Index);
    }

    @Test
    public void aCarIsSubmittedAndOthersSeeItInReview() throws Exception {
        photos(1);
        JSONObject user = signInAndOpen("13800000011", AttestCar.class);
        type(R.id.carName, "大众帕萨特");
        type(R.id.carNo, "粤B12345");
        Activity form = Host.front();
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForText("认证资料还未提交\n是否确认退出编辑?");
        assertFalse(form.isFinishing()); // back asks first and keeps what was typed
        tapInDialog(R.id.cancel);
        pick(R.id.addImg, 0);
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals("粤B12345", sent.getString("carNo"));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("carState"));
        signInAndOpen("13800000021", null);
        openUser(user);
        waitForText("车产认证中");
    }

    @Test
    public void aReviewResultThatOpensWithItsApprovalPasses() {
        JSONObject user = signInAndOpen("13800000013", null);
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
        JSONObject result = new JSONObject();
        result.put("content", "已通过实名认证");
        result.put("extraId", 20);
        JSONObject frame = new JSONObject();
        frame.put("type", 6);
        frame.put("msg", result);
        server().push(user.getString("id"), frame.toJSONString());
        Host.waitUntil("the identity passed", () -> "2".equals(String.valueOf(AppState.userInfo.get("identityState"))));
    }

    @Test
    public void aDegreeIsUploadedAndSubmitted() throws Exception {
        photos(1);
        JSONObject user = signInAndOpen("13800000012", AttestDegree.class);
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
        photos(1);
        JSONObject user = signInAndOpen("13800000013", AttestHouse.class);
        type(R.id.houseShape, "三室两厅");
        type(R.id.houseArea, "89.5");
        tap(R.id.houseAddrBox);
        tapInDialog(R.id.confirm);
        waitForText("广东省 深圳市 南山区");
        pick(R.id.addImg, 0);
        tap(R.id.confirm);
        waitForText("提交成功");
        JSONObject sent = verification(user);
        assertEquals("4000000012", sent.getString("houseCountyId"));
        assertEquals("89.5", sent.getString("houseArea"));
        assertArrayEquals(picked(0), stored(sent.get("imageAlbumId")));
        assertEquals(1, user.getIntValue("houseState"));
    }

    @Test
    public void aJobIsUploadedAndSubmitted() throws Exception {
        photos(1);
        JSONObject user = signInAndOpen("13800000014", AttestJob.class);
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

    @Test
    public void aMissingFieldIsAnsweredOnScreenAndNothingIsSent() throws Exception {
        photos(1);
        signInAndOpen("13800000015", AttestIdentity.class);
        type(R.id.realname, "张小红");
        type(R.id.identityNo, "44030019900101123X");
        tap(R.id.confirm);
        waitForText("证件资料不能为空");
        AppUtils.startActivity(Host.front(), AttestCar.class);
        Host.settle();
        type(R.id.carName, "大众帕萨特");
        type(R.id.carNo, "粤B12345");
        tap(R.id.confirm);
        waitForText("请上传证书资料");
        AppUtils.startActivity(Host.front(), AttestHouse.class);
        Host.settle();
        type(R.id.houseShape, "三室两厅");
        type(R.id.houseArea, "100000");
        tap(R.id.confirm);
        waitForText("请输入正确的住房面积");
        assertTrue(server().store.verifications.isEmpty() && server().store.files.isEmpty());
    }

    @Test
    public void aPhotoTheServerHoldsIsNotSentAgain() throws Exception {
        photos(1);
        JSONObject user = signInAndOpen("13800000016", AttestDegree.class);
        type(R.id.school, "深圳大学城");
        tap(R.id.degreeBox);
        tapInDialog(R.id.confirm);
        pick(R.id.addImg, 0);
        // The same photo, uploaded before (to the album, say).
        File copy = new File(AssetFileUtils.getDefaultDir(), ImageLoader.cacheName(MoodTest.Gallery.paths.get(0), 2));
        JSONObject fields = new JSONObject();
        fields.put("sha", CryptoUtil.fileDigest(copy, 2));
        JSONObject held = server().images.saveImage(new Upload("old.jpg", picked(0)), fields);
        tap(R.id.confirm);
        waitForText("提交成功");
        assertEquals(1, server().store.files.size());
        assertEquals(held.getString("id"), server().store.albums.get(verification(user).getString("imageAlbumId")).getString("id"));
    }
}
