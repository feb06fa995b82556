package me.love.android.activity;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util2.DateUtils;
import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.host.Host;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditUserTest extends ScreenTestBase {

    static JSONObject alice() {
        JSONObject alice = user("13800000011", "secret1", "Alice", 2);
        alice.put("birthday", DateUtils.parseDay("1995-05-20").getTime());
        alice.put("provinceId", "440000");
        alice.put("provinceName", "广东省");
        alice.put("cityId", "440100");
        alice.put("cityName", "广州市");
        alice.put("countyId", "440106");
        alice.put("countyName", "天河区");
        return alice;
    }

    @Test
    public void explore() throws Exception {
        JSONObject alice = alice();
        signIn("13800000011", "secret1");
        tap(R.id.rbMe);
        tap(R.id.editUser);
        waitFor(EditUser.class);
        Host.waitUntil("profile", () -> "Alice".equals(((TextView) view(R.id.nickname)).getText().toString()));
        System.out.println("TEXTS " + Host.texts());
        type(R.id.nickname, "Alicia");
        tap(R.id.heightLayout);
        List<WheelView> w = wheels();
        spin(w.get(0), 5);
        confirm();
        System.out.println("HEIGHT " + ((TextView) view(R.id.height)).getText());
        tap(R.id.addressLayout);
        w = wheels();
        spin(w.get(0), -2);
        confirm();
        System.out.println("ADDR " + ((TextView) view(R.id.address)).getText());
        tap(R.id.wantAgeLayout);
        w = wheels();
        spin(w.get(0), 15);
        spin(w.get(1), 20);
        confirm();
        System.out.println("AGE " + ((TextView) view(R.id.wantAge)).getText());
        Host.screenshot(new File("/tmp/i12/edituser.png"));
        tap(R.id.save);
        Host.run(1000);
        System.out.println("TEXTS2 " + Host.texts());
        System.out.println("SERVER " + alice);
        Host.screenshot(new File("/tmp/i12/edituser2.png"));
    }

    /** The wheels of the picker shown. */
    static List<WheelView> wheels() {
        List<WheelView> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the confirm button of the picker shown. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.confirm));
    }

    /** Drags the wheel by the rows (positive: on to later items), holds still, lets go. */
    static void spin(WheelView wheel, int rows) {
        int row = (int) (40 * wheel.getResources().getDisplayMetrics().density);
        float y = 300;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, MotionEvent.ACTION_DOWN, y, t);
        for (int i = 1; i <= 4; i++) {
            touch(wheel, t, MotionEvent.ACTION_MOVE, y - i * rows * row / 4f, t + i * 50);
        }
        touch(wheel, t, MotionEvent.ACTION_MOVE, y - rows * row, t + 1500);
        touch(wheel, t, MotionEvent.ACTION_UP, y - rows * row, t + 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, long downTime, int action, float y, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
