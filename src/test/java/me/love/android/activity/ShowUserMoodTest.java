package me.love.android.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.adapter.FeedAdapter;
import me.love.host.Host;

import org.junit.Test;

import static me.love.android.activity.MoodTest.confirm;
import static me.love.android.activity.MoodTest.mood;
import static me.love.android.activity.MoodTest.openMoodTab;
import static me.love.android.activity.MoodTest.poster;
import static me.love.android.activity.MoodTest.reply;
import static me.love.android.activity.MoodTest.row;
import static me.love.android.activity.MoodTest.send;
import static me.love.android.activity.MoodTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a user's page: ShowUser's newest mood opens ShowUserMood, which lists the user's moods and acts on them. */
public class ShowUserMoodTest extends ScreenTestBase {

    /** From the feed, the author's page, then the author's moods. */
    private static ShowUserMood openMoodsOf(String content) {
        openMoodTab();
        tap(row(Mood.instance.swipeList, content).nicknameText);
        waitFor(ShowUser.class);
        waitForText(content);
        tap(R.id.mood);
        return waitFor(ShowUserMood.class);
    }

    @Test
    public void theUsersMoodsOpenFromTheirPageAndArePraisedCommentedAndReported() {
        JSONObject bob = poster("13800000021", "Bob");
        JSONObject bobs = mood(bob, "Bob的动态");
        JSONObject alice = poster("13800000022", "Alice");
        mood(alice, "Alice的动态");
        signIn("13800000022", "secret1");
        ShowUserMood screen = openMoodsOf("Bob的动态");
        FeedAdapter.ViewHolder row = row(screen.swipeList, "Bob的动态");
        assertEquals(1, screen.moods.size());

        tap(row.praiseImage);
        Host.waitUntil("the praise", () -> row.praiseUsersText.getText().toString().contains("Alice"));
        tap(row.commentImage);
        send("你好");
        Host.waitUntil("the comment", () -> row.commentsText.getText().toString().contains("Alice: 你好"));
        assertEquals(bobs.getString("id"), server().store.moodPraises.values().iterator().next().getString("moodId"));
        JSONObject comment = server().store.moodComments.values().iterator().next();
        assertEquals("你好", comment.getString("comment"));

        tapText(row.commentsText, "你好");
        confirm();
        Host.waitUntil("the comment gone", () -> row.commentsText.getVisibility() == View.GONE);
        assertEquals(2, comment.getIntValue("enabled"));

        tap(row.reportImage);
        confirm();
        waitForText("你的举报已提交,客服正在加急处理");
        assertEquals(alice.getString("id"), server().store.moodReports.get(0).getString("fuserId"));
    }

    @Test
    public void onesOwnMoodsMarkTheirPraisesReadAndAreDeleted() {
        JSONObject bob = poster("13800000023", "Bob");
        JSONObject alice = poster("13800000024", "Alice");
        JSONObject alices = mood(alice, "Alice的动态");
        JSONObject praise = reply("moodPraise", alices, bob, null);
        server().store.remind(alice.getString("id")).put("moodPraiseNum", 1);
        Index index = signIn("13800000024", "secret1");
        assertTrue(index.moodNum.isShown());

        ShowUserMood screen = openMoodsOf("Alice的动态");
        FeedAdapter.ViewHolder row = row(screen.swipeList, "Alice的动态");
        assertTrue(row.praiseUsersText.getText().toString().contains("Bob"));
        Host.waitUntil("the praises read", () -> praise.getIntValue("state") == 2);
        assertEquals(0, server().store.remind(alice.getString("id")).getIntValue("moodPraiseNum"));
        assertFalse(index.moodNum.getVisibility() == View.VISIBLE);

        tap(row.deleteText);
        confirm();
        Host.waitUntil("the mood gone", () -> screen.moods.isEmpty());
        assertEquals(2, alices.getIntValue("enabled"));
    }
}
