package me.love.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.adapter.ChatAdapter;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Contacts page, which nothing in the app shows, hosted over Index as its code takes it. */
public class ContactsPageTest extends ScreenTestBase {

    /** A screen of the tests that shows the page, made as its code wants: with the Index in front. */
    public static class ContactsHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.body);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.body, new Contacts(Index.instance)).commitNow();
        }
    }

    JSONObject alice, bob;

    /** Alice signs in; Bob is in her contacts, filed under 陌生人 (group 1). */
    void openContacts() {
        alice = user("13800000211", "secret1", "Alice", 2);
        bob = user("13800000212", "secret2", "Bob", 1);
        signIn("13800000211", "secret1");
        JSONObject friend = new JSONObject();
        friend.put("id", server().store.nextId("friend"));
        friend.put("selfId", alice.getString("id"));
        friend.put("friendId", bob.getString("id"));
        friend.put("groupId", "1");
        friend.put("chat", 1);
        friend.put("createDate", System.currentTimeMillis());
        server().store.friends.put(friend.getString("id"), friend);
        Host.front().startActivity(new Intent(Host.front(), ContactsHost.class));
        waitFor(ContactsHost.class);
    }

    /** Bob's row, once the list shows it. */
    static ChatAdapter.ChatItem bobsRow() {
        ListView list = (ListView) view(R.id.listView);
        ChatAdapter.ChatItem[] found = new ChatAdapter.ChatItem[1];
        Host.waitUntil("Bob's row", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getTag() instanceof ChatAdapter.ChatItem) {
                    found[0] = (ChatAdapter.ChatItem) list.getChildAt(i).getTag();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aContactOpensTheirChatAndTheirPage() {
        openContacts();
        ChatAdapter.ChatItem row = bobsRow();
        assertEquals("Bob", row.nickname.getText().toString());
        assertEquals("拉 黑", row.actionText.getText().toString());
        long t = SystemClock.uptimeMillis();
        row.layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        row.layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        Host.settle();
        waitFor(Msg.class);
        waitForText("Bob");
        tap(R.id.backIcon);
        waitFor(ContactsHost.class);
        tap(bobsRow().avatar);
        waitFor(ShowUser.class);
        waitForText("Bob");
    }

    @Test
    public void aContactIsBlacklistedAndLetOutAgain() {
        openContacts();
        ChatAdapter.ChatItem row = bobsRow();
        tap(row.actionText);
        Host.waitUntil("Bob blacklisted", () -> "2".equals(friendOfAlice().getString("groupId")));
        Host.waitUntil("the row's action", () -> "移 出".equals(bobsRow().actionText.getText().toString()));
        tap(bobsRow().actionText);
        Host.waitUntil("Bob let out", () -> "1".equals(friendOfAlice().getString("groupId")));
        assertTrue(Contacts.instance.findFriend(bob.getString("id")) != null);
    }

    JSONObject friendOfAlice() {
        return server().store.friends.values().iterator().next();
    }
}
