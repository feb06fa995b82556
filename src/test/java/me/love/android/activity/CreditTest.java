package me.love.android.activity;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Method;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.host.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CreditExplain and CreditDetail. */
public class CreditTest extends ScreenTestBase {

    /** Drags a finger slowly over the view, from one height to another (fractions of its height). */
    private static void drag(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float fromY = view.getHeight() * from;
        float toY = view.getHeight() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            Host.run(20);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        Host.run(300);
    }

    /**
     * Pulls the list down from its top until it refreshes. The refresh starts when the spinner's
     * animation ends, at a drawn frame, and nothing draws under Robolectric: end it as that frame would.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        for (int i = 0; i < 8 && !swipe.isRefreshing(); i++) {
            drag(swipe, 0.1f, 0.9f);
        }
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int c = 0; c < swipe.getChildCount(); c++) {
            if (swipe.getChildAt(c) instanceof ImageView) {
                end.invoke(swipe.getChildAt(c));
            }
        }
        Host.settle();
    }

    /** A phone's screen is touched: in touch mode no row is selected, which would hold the list's place. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void creditDetailListsTheRecordsByPagesWithRefresh() throws Exception {
        String id = user("13800000041", "secret1", "Alice", 2).getString("id");
        for (int i = 1; i <= 25; i++) {
            server().credits.addCredit(id, "记录" + i, 2);
        }
        signIn("13800000041", "secret1");
        tap(R.id.rbFind);
        tap(R.id.credit);
        waitFor(CreditExplain.class);
        assertTrue(Host.shows("50分"));
        tap(R.id.backIcon);
        waitFor(Index.class);
        tap(R.id.creditDetail);
        CreditDetail detail = waitFor(CreditDetail.class);
        Host.waitUntil("the first page", () -> detail.items.size() == 20);
        waitForText("记录25");
        assertTrue(Host.shows("+2 分"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipe);
        for (int i = 0; i < 8 && detail.items.size() < 25; i++) {
            drag(swipe, 0.9f, 0.1f);
        }
        Host.waitUntil("the second page", () -> detail.items.size() == 25);
        assertEquals("记录1", detail.items.get(24).get("creditName"));

        server().credits.addCredit(id, "举报核实", -3);
        pullToRefresh(swipe);
        waitForText("-3 分");
        assertEquals(20, detail.items.size());
        assertEquals("举报核实", detail.items.get(0).get("creditName"));
    }

    @Test
    public void creditExplainFromMeShowsTheUsersOwnCredit() {
        String id = user("13800000042", "secret1", "Bob", 1).getString("id");
        server().credits.addCredit(id, "实名认证", 600);
        signIn("13800000042", "secret1");
        tap(R.id.rbMe);
        tap(R.id.identity);
        waitFor(CreditExplain.class);
        assertTrue(Host.shows("600分"));
    }
}
