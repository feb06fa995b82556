package me.love.android.activity;

import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation code and its share, the users invited, the photo invitation, the guide pages. */
public class InviteTest extends UserScreenTestBase {

    @Test
    public void theCodeIsSharedAndCopiedAndWhoRegistersWithItShowsInTheDetail() {
        JSONObject alice = person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        tap(view(R.id.rbFind));
        tap(view(R.id.invite));
        waitFor(InviteFriend.class);
        String code = alice.getString("selfCode").toUpperCase();
        assertTrue(Host.shows(code));
        tap(view(R.id.btnCopy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the first share to a platform earns its prize, a second one none
        for (String done : new String[]{"分享成功,奖励10金币", "分享成功"}) {
            tap(view(R.id.btnShare));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qqBox).performClick();
            Host.waitUntil(done, () -> Host.texts().contains(done));
            ShadowToast.reset();
        }
        assertEquals(1, server().store.shares.size());
        assertEquals(10, alice.getIntValue("coin"));

        // Carol registers with the code as typed from the screen.
        JSONObject carol = new JSONObject();
        carol.put("phone", "13800000013");
        carol.put("password", "secret1");
        carol.put("nickname", "Carol");
        carol.put("inviterCode", code);
        server().users.createUser(carol);
        tap(view(R.id.backIcon));
        tap(view(R.id.inviteDetail));
        waitFor(InviteDetail.class);
        waitForText("Carol");
        assertTrue(Host.shows("VIP +3天"));

        tap(view(R.id.backIcon));
        tap(view(R.id.report));
        waitFor(ReportPrize.class);
        assertTrue(Host.shows("举报有奖"));
        tap(view(R.id.backIcon));
        tap(view(R.id.cheat));
        waitFor(CheatGuide.class);
        assertTrue(Host.shows("防骗指南"));
    }

    @Test
    public void aUserWithoutPhotosIsInvitedToUploadOnce() {
        JSONObject bob = person("13800000011", "Bob", 1);
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openUser(bob);
        waitForText("TA还没有上传照片,邀请TA上传");
        tap(view(R.id.invite));
        waitForText("已提醒TA上传照片");
        tap(view(R.id.invite));
        waitForText("你已邀请");
        assertEquals(1, server().store.photoInvites.size());
    }
}
