package me.love.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util2.DateUtils;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;
import me.love.android.util.WebSocketUtil;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImage;
import me.sydezo.android.xbase.adapter.SelectImageAdapter;
import me.sydezo.android.xbase.widget.AutoLineView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EditUser with its pickers and partner wants, EditInterest, EditHead (and SelectImage). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends UserScreenTestBase {

    /** Alice of Tianhe, Guangzhou (in China, as registering leaves it), at EditUser with her profile loaded. */
    static JSONObject editing() {
        JSONObject alice = user("13800000011", "secret1", "Alice", 2);
        alice.putAll(JSONObject.parseObject("{provinceId:'2000000018',provinceName:'广东省',cityId:'3000000003',cityName:'广州市',"
                + "countyId:'4000000009',countyName:'天河区',nationId:1000000000,nationName:''}"));
        signIn("13800000011", "secret1");
        openFromMe(R.id.editUser);
        waitFor(EditUser.class);
        waitForText("广东省 广州市 天河区");
        return alice;
    }

    @Test
    public void editsFieldsInPlaceAndByPickersAndOthersThenSeeTheProfile() {
        JSONObject alice = editing();
        type(R.id.nickname, "Alicia");
        type(R.id.weixin, "alice_wx");
        tap(R.id.heightLayout);
        spin(wheels().get(0), 5); // from 165cm
        tapInDialog(R.id.confirm);
        tap(R.id.addressLayout);
        spin(wheels().get(0), -2); // 广东省 to 北京市: the city and county wheels follow
        tapInDialog(R.id.confirm);
        tap(R.id.wantAgeLayout);
        spin(wheels().get(0), 7); // from 18岁; the max wheel follows the min
        spin(wheels().get(1), 5);
        tapInDialog(R.id.confirm);
        tap(R.id.stateLayout);
        spin(wheels().get(0), 1); // 寻找中 to 已找到
        tapInDialog(R.id.confirm);
        tap(R.id.save);
        waitForText("编辑成功");
        assertTrue(Host.describe(), Host.shows("170cm") && Host.shows("北京市 北京市 东城区") && Host.shows("25岁 - 30岁"));
        assertEquals("Alicia", alice.getString("nickname"));
        assertEquals("alice_wx", alice.getString("weixin"));
        assertEquals("170", alice.getString("height"));
        assertEquals("4000000001", alice.getString("countyId"));
        assertEquals(25, ProfileDictionary.ageFromTimestamp(alice.get("wantAgeMin")));
        assertEquals(30, ProfileDictionary.ageFromTimestamp(alice.get("wantAgeMax")));

        tap(R.id.backIcon); // the profile is not complete: the reminder offers to leave
        tapInDialog(R.id.cancel);
        waitFor(Index.class);
        assertTrue(Host.shows("Alicia"));
        user("13800000012", "secret1", "Bob", 1);
        signIn("13800000012", "secret1");
        openUser(alice);
        assertTrue(Host.shows("Alicia") && Host.shows("170cm 北京市 北京市"));
        tap(R.id.detail);
        waitFor(ShowUserDetail.class);
        waitForText("已找到");

        // 已找到 is the profile's, not the account's: Alice still signs in, and sees it again
        signIn("13800000011", "secret1");
        openFromMe(R.id.editUser);
        waitFor(EditUser.class);
        waitForText("已找到");
    }

    @Test
    public void everyPickerKeepsTheRowPickedAndACompleteProfileEarnsTheCredit() {
        JSONObject alice = editing();
        int[] pickers = {R.id.heightLayout, R.id.weightLayout, R.id.degreeLayout, R.id.salaryLayout,
                R.id.marriageLayout, R.id.houseLayout, R.id.carLayout, R.id.jobLayout, R.id.nationalLayout,
                R.id.godLayout, R.id.childLayout, R.id.bloodLayout, R.id.smokeLayout, R.id.wineLayout,
                R.id.stateLayout, R.id.hometownLayout, R.id.marriageTimeLayout, R.id.loveTimesLayout,
                R.id.familyTopLayout, R.id.parentStateLayout, R.id.datingTypeLayout, R.id.wantAgeLayout,
                R.id.wantHeightLayout, R.id.wantDegreeLayout, R.id.wantSalaryLayout, R.id.wantAddrLayout,
                R.id.wantMarriageLayout, R.id.wantChildLayout, R.id.wantHouseLayout, R.id.wantCarLayout,
                R.id.wantSmokeLayout, R.id.wantWineLayout, R.id.wantJobLayout};
        for (int picker : pickers) {
            tap(picker);
            List<WheelView> wheels = wheels();
            for (WheelView wheel : wheels) {
                spin(wheel, 2);
            }
            WheelView last = wheels.get(wheels.size() - 1);
            String picked = ((WheelAdapter) last.getAdapter()).getItemText(last.getCurrentItem());
            tapInDialog(R.id.confirm);
            assertTrue(picked + " in " + rowText(picker), rowText(picker).replace(" ", "").contains(picked));
        }
        type(R.id.realname, "王丽");
        type(R.id.identityNo, "440106199505200021");
        type(R.id.qq, "12345678");
        type(R.id.weixin, "alice_wx");
        type(R.id.descr, "喜欢旅行");
        tap(R.id.save);
        waitForText("编辑成功,已获得信用分奖励");
        assertEquals(1, alice.getIntValue("detailState"));
        assertEquals(20, alice.getIntValue("credit"));
        assertEquals("20", AppState.userInfo.get("credit"));
    }

    @Test
    public void aBlankNicknameOrAPhoneNumberInTheMonologueIsNotSaved() {
        JSONObject alice = editing();
        type(R.id.nickname, "");
        tap(R.id.save2);
        assertTrue(Host.shows("昵称不能为空"));
        type(R.id.nickname, "Alicia");
        type(R.id.descr, "call 13912345678");
        tap(R.id.save2);
        Host.run(300);
        assertTrue(Host.shows("内心独白中不能包含手机号码"));
        assertEquals("Alice", alice.getString("nickname"));
    }

    @Test
    public void aPartnerWantReopensAtItsValuesAndSetUnlimitedIsCleared() {
        JSONObject alice = editing();
        alice.put("wantAgeMin", DateUtils.getYearStart(25).getTime());
        alice.put("wantAgeMax", DateUtils.getYearStart(30).getTime());
        alice.put("wantHeightMin", 160);
        alice.put("wantHeightMax", 175);
        tap(R.id.backIcon);
        tapInDialog(R.id.cancel);
        openFromMe(R.id.editUser);
        waitForText("160cm - 175cm");
        tap(R.id.wantAgeLayout);
        tapInDialog(R.id.confirm);
        tap(R.id.wantHeightLayout);
        for (WheelView wheel : wheels()) {
            spin(wheel, -50); // to 不限
        }
        tapInDialog(R.id.confirm);
        tap(R.id.save);
        waitForText("编辑成功");
        assertEquals(25, ProfileDictionary.ageFromTimestamp(alice.get("wantAgeMin")));
        assertEquals(30, ProfileDictionary.ageFromTimestamp(alice.get("wantAgeMax")));
        assertFalse(alice.containsKey("wantHeightMin") || alice.containsKey("wantHeightMax"));
    }

    @Test
    public void interestsNeedAPickInEveryGroupAndEditUserShowsThemSaved() {
        JSONObject alice = editing();
        tap(R.id.interestBox);
        waitFor(EditInterest.class);
        waitForText("阳光");
        tap(R.id.save);
        assertTrue(Host.describe(), Host.shows("请选择个人标签标签"));
        int[] groups = {R.id.labels, R.id.films, R.id.musics, R.id.books, R.id.delicacys, R.id.sports};
        for (int group : groups) {
            tap(((AutoLineView) view(group)).getChildAt(1));
        }
        tap(R.id.save);
        waitForText("编辑成功");
        tapInDialog(R.id.confirm);
        waitFor(EditUser.class);
        assertTrue(Host.describe(), Host.shows("幽默") && Host.shows("爱情片") && Host.shows("游泳"));
        assertEquals("[\"幽默\"]", alice.getJSONArray("label").toJSONString());
        assertEquals("[\"游泳\"]", alice.getJSONArray("sport").toJSONString());
    }

    @Test
    public void picksAHeadInSelectImageUploadsItsCropAndMeShowsItOnceItPasses() throws Exception {
        AlbumTest.pictures(new String[]{"Camera/red.jpg", "Camera/green.jpg"}, Color.RED, Color.GREEN);
        JSONObject alice = user("13800000013", "secret1", "Alice", 2);
        signIn("13800000013", "secret1");
        openFromMe(R.id.editHead);
        waitFor(EditHead.class);
        assertFalse(view(R.id.confirm).isEnabled());
        tap(R.id.select);
        waitFor(SelectImage.class);
        GridView grid = (GridView) view(R.id.gridView);
        Host.waitUntil("the camera and the two pictures", () -> grid.getChildCount() == 3);
        tap(((SelectImageAdapter.ViewHolder) grid.getChildAt(2).getTag()).image);
        waitFor(EditHead.class);
        Host.waitUntil("the picture to crop", () -> view(R.id.confirm).isEnabled());
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
        tap(R.id.confirm);
        waitForText("上传的头像审核成功后自动更新");
        String icon = alice.getString("icon");
        byte[] file = server().store.files.get(icon.substring(icon.lastIndexOf('/') + 1));
        Bitmap head = BitmapFactory.decodeByteArray(file, 0, file.length);
        int middle = head.getPixel(head.getWidth() / 2, head.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.green(middle) > 200 && Color.red(middle) < 60);
        assertEquals(10, alice.getIntValue("credit"));
        tapInDialog(R.id.confirm);
        waitFor(Index.class);
        Host.waitUntil("Me to show the head", () -> icon.equals(view(R.id.headIcon).getTag()));
        assertEquals(10, AppState.credit);
    }

    /** The texts of a row of the form. */
    static String rowText(int row) {
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) view(row);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                text.append(((TextView) group.getChildAt(i)).getText()).append(' ');
            }
        }
        return text.toString();
    }

    /** The wheels of the picker shown. */
    static List<WheelView> wheels() {
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.body)).getChildAt(0);
        List<WheelView> wheels = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            wheels.add((WheelView) box.getChildAt(i));
        }
        return wheels;
    }

    /** Drags the wheel by the rows (positive: on to later items), holds still and lets go. */
    static void spin(WheelView wheel, int rows) {
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, MotionEvent.ACTION_DOWN, 0, t);
        for (int i = 1; i <= 4; i++) {
            touch(wheel, t, MotionEvent.ACTION_MOVE, -i * rows * row / 4, t + i * 50);
        }
        touch(wheel, t, MotionEvent.ACTION_MOVE, -rows * row, t + 1500);
        touch(wheel, t, MotionEvent.ACTION_UP, -rows * row, t + 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, long downTime, int action, float y, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 50, 300 + y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
