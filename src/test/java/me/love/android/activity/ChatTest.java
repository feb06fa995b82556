package me.love.android.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import me.love.android.R;
import me.love.android.adapter.ChatListAdapter;
import me.love.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chat tab: the chats with their last message and unread count, and the new-message notification. */
public class ChatTest extends ChatTestBase {

    JSONObject message(String content) {
        synchronized (server().store) {
            for (JSONObject m : server().store.messages.values()) {
                if (m.getString("content").equals(content)) {
                    return m;
                }
            }
            return null;
        }
    }

    @Test
    public void unreadMessagesAreCountedAndTheNotificationOpensTheChat() throws Exception {
        tap(view(R.id.rbChat));
        write(bob, "在吗");
        ChatListAdapter.ChatViewHolder row = (ChatListAdapter.ChatViewHolder) rowOf(Chat.instance.listView, "Bob").getTag();
        Host.waitUntil("the count", () -> "1".equals(row.unreadBadge.getText().toString()));
        assertEquals("在吗", row.messageView.getText().toString());
        assertEquals("1", ((TextView) view(R.id.msgNum)).getText().toString());

        // Alice leaves the app for the home screen; the system puts it in the background
        Host.front().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        write(bob, "人呢");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitUntil("the notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob (2条新消息)", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("人呢", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        waitFor(Msg.class);
        assertTrue(Host.shows("在吗") && Host.shows("人呢"));
        // read now: on the server and in the list
        Host.waitUntil("read", () -> message("人呢").getIntValue("state") == 2 && message("在吗").getIntValue("state") == 2);
        assertEquals(0, server().store.remind(alice.getString("id")).getIntValue("unreadMsgNum"));
        assertEquals(0, ((java.util.Map) Msg.chatData).get("unreadMsgNum"));
    }

    @Test
    public void deletingAChatDropsItFromTheListButKeepsTheFriend() {
        tap(view(R.id.rbChat));
        write(bob, "在吗");
        rowOf(Chat.instance.listView, "Bob").performLongClick();
        tapInPopup(R.id.del);
        Host.waitUntil("the chat gone", () -> !shows(Chat.instance.listView, "Bob"));
        JSONObject record = null;
        for (JSONObject r : server().store.friends.values()) {
            if (r.getString("selfId").equals(alice.getString("id"))) {
                record = r;
            }
        }
        assertEquals(2, record.getIntValue("chat"));
        assertEquals(3, message("在吗").getIntValue("state"));
    }
}
