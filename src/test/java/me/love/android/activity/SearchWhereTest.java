package me.love.android.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.ProfileDictionary;
import me.love.host.Host;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SearchWhere's criteria, saved and applied to the Online list. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchWhereTest extends ScreenTestBase {

    @Before
    public void firstTab() {
        Index.currentTab = Index.TAB_ONLINE;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** A signed-in man who may search: verified, his details filled in, credit 600. */
    static JSONObject searcher(String phone, int vip) {
        JSONObject me = HomeTest.person(phone, "Adam", 1, 1995);
        me.put("identityState", 2);
        me.put("detailState", 1);
        me.put("credit", 600);
        me.put("vip", vip);
        me.put("vipEdate", String.valueOf(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        signIn(phone, "secret1");
        return me;
    }

    /** A woman of the age, height, province, degree and salary. */
    static JSONObject woman(String phone, String nickname, int birthYear, int height, String provinceId, int degree, int salary) {
        JSONObject user = HomeTest.person(phone, nickname, 2, birthYear);
        user.put("height", height);
        user.put("provinceId", provinceId);
        user.put("degree", degree);
        user.put("salary", salary);
        return user;
    }

    /** Taps the row, turns the wheels of the box that opens to the items, and confirms. */
    static void pick(int row, int... items) {
        tap(view(row));
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.body)).getChildAt(0);
        for (int i = 0; i < items.length; i++) {
            ((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void aMemberPicksTheCriteriaAndOnlineShowsOnlyTheMatchingWomenAndTheyStaySaved() {
        // The first two provinces of the app's list: 北京市, 上海市.
        String beijing = ((Map<?, ?>) ProfileDictionary.provinces.get(0)).get("id").toString();
        String shanghai = ((Map<?, ?>) ProfileDictionary.provinces.get(1)).get("id").toString();
        woman("13900000001", "Match", 1998, 165, beijing, 5, 4);
        woman("13900000002", "Short", 1998, 150, beijing, 5, 4);
        woman("13900000003", "Older", 1990, 165, beijing, 5, 4);
        woman("13900000004", "Away", 1998, 165, shanghai, 5, 4);
        woman("13900000005", "Lower", 1998, 165, beijing, 3, 4);
        woman("13900000006", "Poor", 1998, 165, beijing, 5, 2);
        searcher("13800000001", 2);
        Online online = Online.instance;
        Host.waitUntil("the online women", () -> online.itemList.size() == 6);
        tap(view(R.id.bar));
        waitFor(SearchWhere.class);

        pick(R.id.ageLayout, 20, 15);
        waitForText("起始年龄不能大于截止年龄");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        pick(R.id.ageLayout, 15, 20);
        pick(R.id.heightLayout, 21, 36);
        pick(R.id.addressLayout, 1);
        pick(R.id.degreeLayout, 5);
        pick(R.id.salaryLayout, 4);
        assertEquals("25岁 - 30岁", text(R.id.age));
        tap(view(R.id.select));
        waitFor(Index.class);
        Host.waitUntil("the matching women", () -> HomeTest.nicknames(online.itemList).toString().equals("[Match]"));

        tap(view(R.id.bar));
        waitFor(SearchWhere.class);
        assertEquals("25 - 30 岁", text(R.id.age));
        assertEquals("160 - 175 cm", text(R.id.height));
        assertEquals("北京市-不限", text(R.id.address));
        assertEquals("本科", text(R.id.degree));
        assertEquals("5千-1万", text(R.id.salary));
    }

    @Test
    public void withoutVipOnlyTheIdSearchIsOpenAndItFindsThatUserWhateverTheSex() {
        JSONObject bob = HomeTest.person("13900000007", "Bob", 1, 1996);
        HomeTest.person("13900000008", "Eve", 2, 1998);
        searcher("13800000002", 1);
        tap(view(R.id.bar));
        waitFor(SearchWhere.class);
        assertFalse(view(R.id.nickname).isEnabled());
        tap(view(R.id.degreeLayout));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        tap(view(R.id.vipBox));
        waitForText("VIP可使用高级搜索功能");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));

        type(R.id.keyword, bob.getString("id"));
        tap(view(R.id.select));
        waitFor(Index.class);
        Host.waitUntil("the user of the id", () -> HomeTest.nicknames(Online.instance.itemList).toString().equals("[Bob]"));
    }
}
