package me.love.android.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.love.android.R;
import me.love.android.adapter.ContactListAdapter;
import me.love.host.Host;
import me.sydezo.android.xbase.activity.SelectImagesTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
    public void anUnverifiedUserAddsFiveFriendsAndTheSixthGetsTheLimitPrompt() {
        for (int i = 0; i < 5; i++) {
            chatWith(i == 0 ? bob : user("1380000003" + i, "secret", "Friend" + i, 1));
            backToIndex();
        }
        // one already in the list does not count
        chatWith(bob);
        backToIndex();
        JSONObject sixth = user("13800000039", "secret", "Sixth", 1);
        Index.instance.startActivity(new Intent(Index.instance, ShowUser.class).putExtra("userId", sixth.getString("id")));
        waitFor(ShowUser.class);
        tap(R.id.chat);
        waitForText("未认证用户只能添加 5 个好友");
        assertTrue(Host.front() instanceof ShowUser);
        assertNull(record(alice, sixth));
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

    /** The phone's address book, as ContactsContract lists its numbers. */
    public static class AddressBook extends SelectImagesTest.FakeMediaStore {
        static String[] phones;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String phone : phones) {
                cursor.addRow(new Object[]{phone});
            }
            return cursor;
        }
    }

    @Test
    public void theAddressBookMatchShowsTheUsersOfItsPhones() {
        user("13800000023", "secret3", "Carol", 2);
        // Bob, Carol, Alice herself and a phone of no user
        AddressBook.phones = new String[]{"138 0000-0022", "13800000023", "13800000021", "13900000000"};
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(Host.front().findViewById(R.id.rbContact));
        tap(R.id.bar);
        waitForText("为你匹配到 2 位好友");
        rowOf(Contact.instance.listView, "Bob");
        rowOf(Contact.instance.listView, "Carol");
        assertFalse(shows(Contact.instance.listView, "Alice"));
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
