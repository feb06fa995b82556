package me.love.android.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.love.android.R;
import me.love.android.adapter.FragmentUserAdapter;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following a user, and the two tabs of Attention. */
public class AttentionTest extends UserScreenTestBase {

    @Test
    public void aFollowShowsOnBothSides() {
        JSONObject bob = person("13800000011", "Bob", 1);
        person("13800000012", "Alice", 2);
        signIn("13800000012", "secret1");
        openUser(bob);
        tap(view(R.id.attention));
        waitForText("已加关注");
        tap(view(R.id.attention));
        Host.run(300);
        assertEquals(1, server().store.attentions.size());
        assertEquals(1, server().store.remind(bob.getString("id")).getIntValue("userAttentionNum"));
        tap(view(R.id.backIcon));

        openFromMe(R.id.attention);
        waitFor(Attention.class);
        tapTab(1);
        AttentionYou following = page(AttentionYou.class);
        Host.waitUntil("Bob in 我关注的", () -> following.swipeList.getListView().getCount() == 2);
        tap(following.swipeList.getListView().getChildAt(0));
        ShowUser shown = waitFor(ShowUser.class);
        assertEquals(bob.getString("id"), shown.userId);

        signIn("13800000011", "secret1");
        openFromMe(R.id.attention);
        waitFor(Attention.class);
        waitForText("过去有 1 个人关注过你");
        assertEquals(1, page(AttentionMe.class).userList.size());
        Host.waitUntil("the reminder cleared", () -> server().store.remind(bob.getString("id")).getIntValue("userAttentionNum") == 0);
    }

    @Test
    public void aMemberPagesThroughFollowersAndDeletesOne() {
        JSONObject bob = person("13800000011", "Bob", 1);
        vip(bob);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 21; i++) {
            record(server().store.attentions, bob, person("139000010" + (10 + i), "F" + i, 2), now - i * 1000);
        }
        signIn("13800000011", "secret1");
        openFromMe(R.id.attention);
        waitFor(Attention.class);
        AttentionMe followers = page(AttentionMe.class);
        Host.waitUntil("the first page", () -> followers.swipeList.getAdp().getItems().size() == 20);
        ListView list = followers.swipeList.getListView();
        dragUp(list);
        Host.waitUntil("the second page", () -> followers.swipeList.getAdp().getItems().size() == 21);
        assertFalse(followers.swipeList.hasMore);

        View row = list.getChildAt(0);
        Map item = ((FragmentUserAdapter.FragmentUserViewHolder) row.getTag()).item;
        String name = ((Map) item.get("user")).get("nickname").toString();
        assertTrue(Host.texts().contains(name));
        deleteRow(row);
        Host.waitUntil("the row removed", () -> followers.swipeList.getAdp().getItems().size() == 20);
        assertEquals(2, server().store.attentions.get(item.get("id").toString()).getIntValue("enabled"));
        assertFalse(Host.texts().contains(name));
    }
}
