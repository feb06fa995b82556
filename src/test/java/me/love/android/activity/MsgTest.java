package me.love.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AssetFileUtils;
import app.util.AudioPlayer;
import me.love.android.R;
import me.love.android.adapter.ChatAdapter;
import me.love.android.widget.AudioRecorder;
import me.love.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgTest extends ChatTestBase {

    /** The messages kept on the server, oldest first. */
    List<JSONObject> kept() {
        synchronized (server().store) {
            return new ArrayList<>(server().store.messages.values());
        }
    }

    @Test
    public void sendsTextWithAFaceAndTheReplyArrivesOverTheSocket() throws Exception {
        Msg msg = chatWith(bob);
        type(R.id.msgEdit, "你好");
        tap(R.id.faceIcon);
        Host.run(600);
        GridView faces = (GridView) ((ViewGroup) ((ViewGroup) view(R.id.facePage)).getChildAt(0)).getChildAt(0);
        tap(faces.getChildAt(0));
        ((EditText) view(R.id.msgEdit)).append("吗");
        tap(faces.getChildAt(faces.getChildCount() - 1)); // the page's backspace takes back one character
        tap(R.id.sendBtn);
        Host.waitUntil("the message kept", () -> kept().size() == 1);
        JSONObject sent = kept().get(0);
        assertEquals("你好[face_smile]", sent.getString("content"));
        assertEquals(bob.getString("id"), sent.getString("tuserId"));
        // the server's echo over the socket gives the message shown its id
        Host.waitUntil("the id", () -> sent.getString("id").equals(((Map) msg.messages.get(0)).get("id")));

        write(bob, "hi Alice");
        waitForText("hi Alice");
        assertTrue(Host.shows("你好[face_smile]"));
    }

    @Test
    public void sendsAPhotoFromTheCameraOnceTheOtherHasWritten() throws Exception {
        Msg msg = chatWith(bob);
        tap(R.id.moreIcon);
        Host.run(600);
        tap(R.id.camera);
        waitForText("未得到对方回复前");
        tapInDialog(R.id.confirm);

        write(bob, "发张照片");
        waitForText("发张照片");
        tap(R.id.camera);
        // the camera app writes the photo where it was asked to and hands back
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(AssetFileUtils.getDefaultDir() + "camera.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(msg).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        Host.waitUntil("the photo sent", () -> kept().size() == 2);
        JSONObject sent = kept().get(1);
        assertEquals("2", sent.getString("type"));
        String file = sent.getString("httpPath").substring(sent.getString("httpPath").lastIndexOf('/') + 1);
        assertTrue(server().store.files.containsKey(file));

        // the camera opened again and cancelled sends nothing
        tap(R.id.camera);
        shadowOf(msg).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        Host.run(1000);
        assertEquals(2, kept().size());
    }

    @Test
    public void recordsAVoiceThatUploadsAndPlaysBack() throws Exception {
        write(bob, "说句话");
        Msg msg = chatWith(bob);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.voiceIcon);
        Host.run(600);
        View button = view(R.id.voiceBtn);
        assertTrue(button.isShown());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        Host.run(1600);
        // what the microphone recorded
        Files.write(new File(AudioRecorder.getInstance(null).getOutputPath()).toPath(), new byte[]{35, 33, 65, 77, 82, 10, 1, 2, 3});
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.waitUntil("the voice sent", () -> kept().size() == 2);
        JSONObject sent = kept().get(1);
        assertEquals("3", sent.getString("type"));
        assertTrue(sent.getIntValue("length") >= 1);
        waitForText(sent.getIntValue("length") + "\"");

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.getString("httpPath")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ListView list = (ListView) view(R.id.listView);
        tap(((ChatAdapter.ChatViewHolder) row(list, 1).getTag()).content);
        Host.run(200);
        assertTrue(AudioPlayer.mediaPlayer.isPlaying());
    }

    /** Sends the text from the Input. */
    static void send(String text) {
        type(R.id.msgEdit, text);
        tap(R.id.sendBtn);
    }

    @Test
    public void copiesDeletesAndClearsMessages() {
        write(bob, "第一条");
        Msg msg = chatWith(bob);
        send("第二条");
        Host.waitUntil("both kept", () -> kept().size() == 2);
        Host.waitUntil("the id", () -> kept().get(1).getString("id").equals(((Map) msg.messages.get(1)).get("id")));
        ListView list = (ListView) view(R.id.listView);

        ((ChatAdapter.ChatViewHolder) row(list, 0).getTag()).content.performLongClick();
        tapInPopup(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) msg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((ChatAdapter.ChatViewHolder) row(list, 1).getTag()).content.performLongClick();
        tapInPopup(R.id.del);
        Host.waitUntil("the message gone", () -> msg.messages.size() == 1 && !Host.shows("第二条"));
        assertEquals(2, kept().get(1).getIntValue("fenabled"));

        tap(R.id.oper);
        tapInPopup(R.id.clearMsg);
        Host.waitUntil("the chat cleared", () -> msg.messages.isEmpty() && !Host.shows("第一条"));
        assertEquals(2, kept().get(0).getIntValue("tenabled"));
        // Bob still has both
        assertEquals(1, kept().get(0).getIntValue("fenabled"));
    }

    @Test
    public void pastTheDailyLimitThePromptShowsAndNothingIsSent() {
        chatWith(bob);
        // an unverified user may send msgNum (5) messages a day
        for (int i = 1; i <= 5; i++) {
            send("消息" + i);
        }
        Host.waitUntil("five kept", () -> kept().size() == 5);
        send("消息6");
        waitForText("未认证用户每天只能发送 5 条消息");
        Host.run(500);
        assertEquals(5, kept().size());
        assertFalse(Host.shows("消息6"));
    }

    @Test
    public void creditBelow580WarnsOfTheOtherAndKeepsOwnMessagesBack() {
        user("13800000023", "secret3", "Carol", 2);
        bob.put("credit", 500);
        signIn("13800000023", "secret3");
        chatWith(bob);
        waitForText("该用户的信用分数过低");
        tapInDialog(R.id.confirm);
        send("你好");
        waitForText("发送消息功能只开放给");
        Host.run(500);
        assertTrue(kept().isEmpty());
    }

    @Test
    public void aMessageTheServerRefusesIsTakenBack() {
        Msg msg = chatWith(bob);
        // Bob cancels his account meanwhile
        bob.put("accountState", 2);
        send("还在吗");
        waitForText("该用户不存在");
        Host.waitUntil("the message taken back", () -> msg.messages.isEmpty());
        assertTrue(kept().isEmpty());
    }
}
