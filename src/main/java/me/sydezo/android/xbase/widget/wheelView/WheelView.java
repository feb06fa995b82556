package me.sydezo.android.xbase.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of its adapter with the current item in the
 * middle between two lines, scrolls with the finger, flings, and always comes to rest with one
 * item in the middle. Listeners hear the scroll start and end, each change of the current item
 * while scrolling (onChanging) and, after settling, a current item other than the one the scroll
 * began on (onChanged). setCurrentItem and setAdapter tell no listener.
 */
public class WheelView extends View {
    /** Row height in dp. */
    private static final int ITEM_HEIGHT_DP = 40;
    /** Text size in sp. */
    private static final int TEXT_SIZE_SP = 18;
    /** Side padding of the widest text in dp, for wrap_content. */
    private static final int TEXT_PADDING_DP = 10;
    /** Time of the last step that brings an item to the middle, in ms. */
    private static final int JUSTIFY_DURATION = 300;
    /** Pause between two animation steps, in ms. */
    private static final int FRAME_DELAY = 16;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;

    private final int itemHeight;
    private final int textPadding;
    private final Paint itemPaint;
    private final Paint currentPaint;
    private final Paint linePaint;

    /**
     * How far the rows are moved from their rest position, in px; positive when moved down. Stays
     * within one row; each whole row moved changes currentItem instead.
     */
    private int scrollOffset = 0;
    /** True from the first touch until the wheel has settled. */
    private boolean scrolling = false;
    /** currentItem when scrolling started. */
    private int startItem;

    private final Scroller scroller;
    private int lastScrollY;
    /** True while the scroller runs the last step to the middle of an item. */
    private boolean justifying = false;
    private final Handler handler = new Handler();

    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelScrollListener> listeners = new ArrayList<>();

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            boolean atEnd = delta != 0 && doScroll(delta);
            if (more && !atEnd) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                finishScrolling();
            } else {
                scroller.forceFinished(true);
                justify();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_PADDING_DP,
                getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xFF999999);

        currentPaint = new Paint(itemPaint);
        currentPaint.setColor(0xFF333333);

        linePaint = new Paint();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40));

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter's items. The current item is kept, or moved to the last item when the new
     * adapter has fewer.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Puts the item at index in the middle. On a cyclic wheel the index wraps around; otherwise an
     * index outside the items (such as -1) is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Number of rows shown; the wrap_content height is this many rows.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * A cyclic wheel goes on from the last item to the first and back.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Adds a listener. A change listener (OnWheelChangedListener, OnWheelChangeListener) hears the
     * item changes as well as the scrolling; a scroll listener hears the scrolling.
     */
    public void addChangingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /**
     * Same as addChangingListener.
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /**
     * Same as addChangingListener.
     */
    public void addChangedListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /**
     * Makes listener the only listener.
     */
    public void setOnChangedListener(OnWheelScrollListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Same as setOnChangedListener.
     */
    public void setOnWheelChangedListener(OnWheelScrollListener listener) {
        setOnChangedListener(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            textWidth = Math.max(textWidth, currentPaint.measureText(adapter.getItemText(i)));
        }
        int width = (int) textWidth + 2 * textPadding + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The row nearest the middle is drawn dark: with the rows moved down more than half a
        // row, that is the one above the current item.
        int nearest = Math.round(-(float) scrollOffset / itemHeight);
        float textOffset = (itemPaint.descent() + itemPaint.ascent()) / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            canvas.drawText(adapter.getItemText(index), centerX, rowCenter - textOffset,
                    i == nearest ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A wheel inside a scrolling parent keeps the vertical moves for itself.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stopAnimation();
                lastTouchY = event.getY();
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    lastTouchY += dy;
                    doScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta px (down when positive) and moves the current item by each whole row
     * passed. A wheel that is not cyclic stops half a row past its first or last item; returns true
     * when it has hit that end.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollOffset = 0;
            return true;
        }
        scrollOffset += delta;
        int rows = scrollOffset / itemHeight;
        int item = currentItem - rows;
        boolean atEnd = false;
        if (cyclic) {
            item = ((item % count) + count) % count;
        } else if (item < 0) {
            rows = currentItem;
            item = 0;
        } else if (item >= count) {
            rows = currentItem - count + 1;
            item = count - 1;
        }
        scrollOffset -= rows * itemHeight;
        if (!cyclic) {
            int limit = itemHeight / 2;
            if (item == 0 && scrollOffset > limit) {
                scrollOffset = limit;
                atEnd = true;
            } else if (item == count - 1 && scrollOffset < -limit) {
                scrollOffset = -limit;
                atEnd = true;
            }
        }
        if (item != currentItem) {
            currentItem = item;
            for (OnWheelScrollListener listener : new ArrayList<>(listeners)) {
                if (listener instanceof OnWheelChangedListener) {
                    ((OnWheelChangedListener) listener).onChanging(this);
                }
            }
        }
        invalidate();
        return atEnd;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            startItem = currentItem;
            for (OnWheelScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void fling(int velocity) {
        justifying = false;
        lastScrollY = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        handler.postDelayed(animationStep, FRAME_DELAY);
    }

    /**
     * Scrolls the row nearest the middle into the middle, then finishes.
     */
    private void justify() {
        int distance = -scrollOffset;
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            distance = scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset;
            // Not past the first or the last item of a wheel that is not cyclic.
            if (!cyclic && ((scrollOffset > 0 && currentItem == 0)
                    || (scrollOffset < 0 && currentItem == getItemsCount() - 1))) {
                distance = -scrollOffset;
            }
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        handler.postDelayed(animationStep, FRAME_DELAY);
    }

    private void stopAnimation() {
        handler.removeCallbacks(animationStep);
        scroller.forceFinished(true);
        justifying = false;
    }

    private void finishScrolling() {
        justifying = false;
        scrollOffset = 0;
        invalidate();
        if (!scrolling) {
            return;
        }
        scrolling = false;
        List<OnWheelScrollListener> targets = new ArrayList<>(listeners);
        for (OnWheelScrollListener listener : targets) {
            listener.onScrollingFinished(this);
        }
        if (currentItem != startItem) {
            for (OnWheelScrollListener listener : targets) {
                if (listener instanceof OnWheelChangedListener) {
                    ((OnWheelChangedListener) listener).onChanged(this);
                }
            }
        }
    }
}
