package me.love.android.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import me.love.android.R;
import me.love.host.Host;
import me.love.server.Upload;
import me.sydezo.android.xbase.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page, its detail screens, the contact look-up and its limits, copy and share. */
public class ShowUserTest extends UserScreenTestBase {

    @Test
    public void showsTheUserRecordsTheVisitAndOpensTheDetailScreens() {
        JSONObject bob = person("13800000011", "Bob", 1);
        bob.put("height", 178);
        bob.put("label", Arrays.asList("旅行", "摄影"));
        bob.put("wantHeightMin", 160);
        JSONObject type = new JSONObject();
        type.put("type", 2);
        server().images.addAlbum(bob, server().images.saveImage(new Upload("a.png", new byte[]{1}), type), type, 2);
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");

        ShowUser page = openUser(bob);
        assertTrue(Host.shows("31岁 178cm 四川 成都"));
        ViewPager photos = (ViewPager) view(R.id.photoPager);
        Host.waitUntil("the photos", () -> photos.getChildCount() == 1);
        tap(photos.getChildAt(0));
        assertTrue(view(R.id.viewPager).isShown());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(view(R.id.viewPager).isShown());
        assertEquals(1, server().store.remind(bob.getString("id")).getIntValue("userVisitorNum"));

        tap(view(R.id.detail));
        waitFor(ShowUserDetail.class);
        assertTrue(Host.shows("四川 成都 武侯区"));
        tap(view(R.id.backIcon));
        tap(view(R.id.interest));
        waitFor(ShowUserInterest.class);
        assertTrue(Host.shows("摄影"));
        tap(view(R.id.backIcon));
        tap(view(R.id.want));
        waitFor(ShowUserWant.class);
        assertTrue(Host.shows("160cm以上"));
        assertTrue(Host.shows("不限"));
    }

    @Test
    public void looksUpTheContactCopiesTheWechatIdAndShares() {
        JSONObject bob = person("13800000011", "Bob", 1);
        bob.put("weixin", "bobwx");
        JSONObject alice = person("13800000012", "Alice", 2);
        alice.put("identityState", 2);
        alice.put("qq", "12345");
        signIn("13800000012", "secret1");
        openUser(bob);

        tap(view(R.id.contact));
        waitForText("是否查看Bob的微信和QQ?");
        tapInDialog(R.id.confirm);
        waitForText("bobwx");
        tapInDialog(R.id.copyWeixin);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bobwx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Host.shows("微信号码已复制到剪切板"));

        tap(view(R.id.shareIcon));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechatBox).performClick();
        waitForText("分享成功");
    }

    @Test
    public void pastTheDailyLimitANonMemberIsOfferedVip() {
        JSONObject bob = person("13800000011", "Bob", 1);
        bob.put("weixin", "bobwx");
        JSONObject carol = person("13800000013", "Carol", 2);
        carol.put("qq", "777");
        JSONObject alice = person("13800000012", "Alice", 2);
        alice.put("identityState", 2);
        alice.put("qq", "12345");
        alice.put("contactTimes", 50);
        signIn("13800000012", "secret1");
        openUser(bob);
        tap(view(R.id.contact));
        waitForText("是否查看Bob的微信和QQ?");

        openUser(carol);
        tap(view(R.id.contact));
        waitForText("非会员每天只能查看 1 次微信QQ,开通VIP会员可查看更多");
        assertEquals(1, server().store.lookContacts.size());
    }

    @Test
    public void anUnverifiedViewerIsSentToVerificationFirst() {
        JSONObject bob = person("13800000011", "Bob", 1);
        bob.put("weixin", "bobwx");
        person("13800000012", "Alice", 2).put("qq", "12345");
        signIn("13800000012", "secret1");
        openUser(bob);

        tap(view(R.id.contact));
        assertTrue(Host.shows("该功能只开放给实名认证用户"));
        tapInDialog(R.id.confirm);
        waitFor(AttestIdentity.class);
        assertTrue(server().store.lookContacts.isEmpty());
    }

    @Test
    public void aUserWithoutContactIdsIsSaidToHaveNone() {
        JSONObject bob = person("13800000011", "Bob", 1);
        JSONObject alice = person("13800000012", "Alice", 2);
        alice.put("identityState", 2);
        alice.put("qq", "12345");
        signIn("13800000012", "secret1");
        openUser(bob);

        tap(view(R.id.contact));
        waitForText("TA还未填写微信和QQ");
    }

    @Test
    public void onesOwnPageRecordsNoVisitAndOffersNoFollow() {
        String id = person("13800000012", "Alice", 2).getString("id");
        signIn("13800000012", "secret1");
        openFromMe(R.id.show);
        waitFor(ShowUser.class);
        waitForText("信用分");

        assertFalse(view(R.id.bottomBar).isShown());
        assertFalse(view(R.id.contact).isShown());
        Host.run(300);
        assertTrue(server().store.visitors.isEmpty());
        assertEquals(0, server().store.remind(id).getIntValue("userVisitorNum"));
    }
}
