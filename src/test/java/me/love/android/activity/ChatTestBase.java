package me.love.android.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.WebSocketUtil;
import me.love.host.Host;
import me.sydezo.android.xbase.widget.SwipeListView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two users: Alice signs in (her socket open), Bob is seeded on the server and writes through it,
 * as the server takes a message from his socket.
 */
abstract class ChatTestBase extends ScreenTestBase {
    JSONObject alice, bob;

    @Before
    public void signInAlice() {
        // a phone's shared storage, where the app keeps its photos, recordings and image cache
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        alice = user("13800000021", "secret1", "Alice", 2);
        bob = user("13800000022", "secret2", "Bob", 1);
        // messages are for users with a credit of 580 and more
        alice.put("credit", 600);
        bob.put("credit", 600);
        signIn("13800000021", "secret1");
        // the soft keyboard's height, which the phone keeps once it has opened: the panels take it
        AppUtils.keyboardHeight = 160;
        Host.waitUntil("the socket", WebSocketUtil::isConnected);
    }

    /** Opens the user's page, as a tap on them in a list does, and taps 聊天. */
    static Msg chatWith(JSONObject user) {
        Index.instance.startActivity(new Intent(Index.instance, ShowUser.class).putExtra("userId", user.getString("id")));
        waitFor(ShowUser.class);
        tap(R.id.chat);
        return waitFor(Msg.class);
    }

    /** A text from the user to Alice, as the server takes it from that user's socket; waits until her chat list holds it. */
    void write(JSONObject from, String content) {
        JSONObject m = new JSONObject();
        m.put("fuserId", from.getString("id"));
        m.put("tuserId", alice.getString("id"));
        m.put("type", "1");
        m.put("content", content);
        server().messages.sendAs(from.getString("id"), m);
        Host.waitUntil("the message at Alice's", () -> ((List<?>) Chat.instance.chatList).stream().anyMatch(
                chat -> ((List<?>) ((Map<?, ?>) chat).get("msg")).stream().anyMatch(x -> content.equals(((Map<?, ?>) x).get("content")))));
    }

    /** The row at this position among the rows that the list shows, once it shows it. */
    static View row(ListView list, int index) {
        Host.waitUntil("row " + index, () -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** The row of the list that shows the text (a TextView of it), once there is one. */
    static View rowOf(SwipeListView list, String text) {
        View[] found = new View[1];
        Host.waitUntil("a row with " + text, () -> {
            ListView rows = list.getListView();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), text)) {
                    found[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view of this id in the dialog shown last. */
    static void tapInDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        tap(dialog.findViewById(id));
    }

    /** Taps the view of this id in the popup window shown last. */
    static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", popup != null && popup.isShowing());
        tap(popup.getContentView().findViewById(id));
    }
}
