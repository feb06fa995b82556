package me.love.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.adapter.SearchAdapter;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AddUser and SearchUser, which nothing in the app opens, started by the host. */
public class FindUserTest extends UserScreenTestBase {

    JSONObject bob, carol;

    /** Alice signs in, Bob and Carol are on the server; the host starts the screen over Index. */
    <T extends android.app.Activity> T start(Class<T> screen) {
        user("13800000201", "secret1", "Alice", 2);
        bob = person("13800000202", "Bob", 1);
        carol = person("13800000203", "Carol", 2);
        signIn("13800000201", "secret1");
        Host.front().startActivity(new Intent(Host.front(), screen));
        return waitFor(screen);
    }

    /** The row of the list that shows the nickname, once there is one. */
    static View row(String nickname) {
        ListView list = (ListView) view(R.id.listView);
        View[] found = new View[1];
        Host.waitUntil("a row of " + nickname, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ChatTestBase.shows(list.getChildAt(i), nickname)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void addUserFindsAUserByPhoneThenById() {
        start(AddUser.class);
        type(R.id.keyword, "13800000202");
        tap(R.id.search);
        tap(row("Bob"));
        waitFor(ShowUser.class);
        waitForText("Bob");
        tap(R.id.backIcon);
        waitFor(AddUser.class);
        tap(((SearchAdapter.SearchItem) row("Bob").getTag()).msgButton);
        waitFor(Msg.class);
        waitForText("Bob");
        tap(R.id.backIcon);
        waitFor(AddUser.class);
        type(R.id.keyword, carol.getString("id"));
        tap(R.id.search);
        row("Carol");
        assertFalse(Host.shows("Bob"));
        assertTrue(Host.shows("四川"));
    }

    @Test
    public void addUserDoesNotLookUpOneself() {
        start(AddUser.class);
        type(R.id.keyword, "13800000201");
        tap(R.id.search);
        assertTrue(Host.shows("不能添加自己"));
        assertEquals(0, ((ListView) view(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void searchUserListsTheUsersThatTheCriteriaPick() {
        start(SearchUser.class);
        bob.put("icon", server().fileUrl("bob.jpg"));
        row("Bob");
        row("Carol");
        // The criteria start from those last used (Online's: men with a head image, 23 to 39).
        tap(R.id.select);
        waitFor(SearchWhere.class);
        type(R.id.nickname, "Bo");
        tap(R.id.select);
        waitFor(SearchUser.class);
        Host.waitUntil("Carol gone", () -> !Host.shows("Carol"));
        row("Bob");
    }
}
