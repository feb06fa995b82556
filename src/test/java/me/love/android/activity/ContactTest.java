package me.love.android.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.adapter.ContactListAdapter;
import me.love.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ContactTest extends ChatTestBase {

    JSONObject record(JSONObject self, JSONObject friend) {
        synchronized (server().store) {
            for (JSONObject r : server().store.friends.values()) {
                if (r.getString("selfId").equals(self.getString("id")) && r.getString("friendId").equals(friend.getString("id"))) {
                    return r;
                }
            }
            return null;
        }
    }

    /** Back from the chat and the user's page to Index, on the Contact tab. */
    static void toContacts() {
        backToIndex();
        tap(Host.front().findViewById(R.id.rbContact));
        Host.run(300);
    }

    @Test
    public void theChatButtonPutsEachInTheOthersContacts() {
        chatWith(bob);
        assertEquals("陌生人", groupName(record(alice, bob)));
        assertNotNull(record(bob, alice));
        toContacts();
        rowOf(Contact.instance.listView, "Bob");
    }

    @Test
    public void deletingAFriendDropsItFromTheListAndTheServer() {
        chatWith(bob);
        toContacts();
        rowOf(Contact.instance.listView, "Bob").performLongClick();
        tapInPopup(R.id.del);
        Host.waitUntil("Bob gone", () -> !shows(Contact.instance.listView, "Bob"));
        assertNull(record(alice, bob));
        // Bob keeps Alice
        assertNotNull(record(bob, alice));
    }

    @Test
    public void blacklistingFromTheChatMovesBobAndStopsMessagesToHim() {
        chatWith(bob);
        tap(R.id.oper);
        tapInPopup(R.id.blacklist);
        waitForText("已拉入黑名单");
        waitFor(ShowUser.class);
        backToIndex();
        assertEquals("黑名单", groupName(record(alice, bob)));
        tap(Host.front().findViewById(R.id.rbContact));
        View row = rowOf(Contact.instance.listView, "Bob");
        assertEquals(View.VISIBLE, ((ContactListAdapter.ContactViewHolder) row.getTag()).userIcon.getVisibility());

        // the chat opens from the list, and nothing goes to a blacklisted user
        tap(Host.front().findViewById(R.id.rbChat));
        Host.run(300);
        tap(rowOf(Chat.instance.listView, "Bob"));
        waitFor(Msg.class);
        MsgTest.send("在吗");
        waitForText("不能给黑名单用户发消息");
        tapInDialog(R.id.confirm);
        tap(R.id.oper);
        tapInPopup(R.id.defriend);
        waitForText("已解除黑名单");
        assertEquals("陌生人", groupName(record(alice, bob)));
        assertTrue(server().store.messages.isEmpty());
    }

    static void backToIndex() {
        while (!(Host.front() instanceof Index)) {
            tap(R.id.backIcon);
        }
    }

    String groupName(JSONObject record) {
        for (JSONObject group : server().store.friendGroups) {
            if (group.getString("id").equals(record.getString("groupId"))) {
                return group.getString("name");
            }
        }
        return null;
    }
}
