package me.sydezo.android.xbase.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void wheelInBottomBoxSettlesOnDraggedItemAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", "item " + i);
            item.put("value", i);
            items.add(item);
        }
        final WheelView wheel = new WheelView(activity);
        wheel.setVisibleItems(5);
        wheel.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter<>(items);
        adapter.setTextKey("name");
        wheel.setAdapter(adapter);
        final List<String> events = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w) {
                events.add("changed " + w.getCurrentItem());
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished " + w.getCurrentItem());
            }
        });
        LinearLayout box = new LinearLayout(activity);
        box.addView(wheel);
        ConfirmBottomBoxDialog dialog = new ConfirmBottomBoxDialog(activity);
        dialog.setContentLayout(box);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Drag up by two rows and a quarter (a row is 40dp), hold still, release.
        int row = (int) (40 * activity.getResources().getDisplayMetrics().density);
        float y = 300;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, MotionEvent.ACTION_DOWN, y, t);
        for (int i = 1; i <= 9; i++) {
            touch(wheel, t, MotionEvent.ACTION_MOVE, y - i * row / 4, t + i * 50);
        }
        touch(wheel, t, MotionEvent.ACTION_MOVE, y - 9 * row / 4, t + 1500);
        touch(wheel, t, MotionEvent.ACTION_UP, y - 9 * row / 4, t + 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("item 2", ((WheelAdapter) wheel.getAdapter()).getItem(wheel.getCurrentItem()).get("name"));
        assertTrue(events.toString(), events.contains("finished 2"));
        assertTrue(events.toString(), events.contains("changed 2"));
    }

    private static void touch(View view, long downTime, int action, float y, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void confirmMsgDialogCallsItsListenerAndCancelHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmMsgDialog dialog = new ConfirmMsgDialog(activity);
        final List<View> clicks = new ArrayList<>();
        dialog.setMessage("sure?");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        });
        dialog.show();
        assertTrue(dialog.msgBox.isShowing());

        dialog.msgBox.findViewById(R.id.confirm).performClick();
        assertEquals(1, clicks.size());

        dialog.msgBox.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.msgBox.isShowing());
    }
}
