/*
 * Extends ListView with a pull-down header that triggers a refresh, a footer that shows loading or
 * all-loaded text, and horizontal swiping of SwipeItemLayout rows. The header is hidden with a
 * negative top padding equal to its measured height, and onTouchEvent grows that padding while the
 * user pulls down at the top of the list. onScroll keeps the first, visible and total item counts,
 * which the touch code reads to tell whether the list is at its top. onScrollStateChanged calls
 * onLoadMore when scrolling stops at the last position. Touch events are also forwarded to the row
 * under the last down, which moves its menu while a swipe is in progress.
 */
package me.love.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
        void onLoadMore();
        void onTouchDown();
    }

    private int scrollState;
    private int headerHeight;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Set by showLoadComplete and cleared after a pull refresh; while set, onScroll leaves the
     * footer in its all-loaded state.
     */
    private boolean loadedAll = false;
    private TextView headerText;
    private TextView footerText;
    private int pendingY;

    private OnRefreshListener refreshListener;
    private ProgressBar footerProgress;

    private int touchDownX;
    private int touchDownY;
    private int deltaX;
    private int deltaY;
    /**
     * True once a gesture has been judged horizontal; it is reset on each down, and while it is
     * true the list does not scroll.
     */
    private boolean swiping = false;
    private boolean horMoveEnable = false;
    private View touchedView;
    private View previousView;
    /**
     * Adapter position under the last down, including header rows; it is -1 when the touch missed
     * every row.
     */
    private int touchedPosition = -1;
    private Object touchedItem;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    public RefreshListView(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public boolean getHorMoveEnable() {
        return this.horMoveEnable;
    }

    public void setHorMoveEnable(boolean h) {
        this.horMoveEnable = h;
    }

    private void initViews(Context context) {
        headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setPadding(15, 15, 15, 15);
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        ProgressBar headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerProgress.setPadding(0, 0, 5, 0);
        headerLayout.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerText.setText("正在加载...");
        headerLayout.addView(headerText);
        // The header has not been laid out yet, so it is measured here to learn the height needed
        // to hide it.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        // A top padding of minus the full height pushes the header's content out of view while it
        // stays in the list.
        setHeaderPaddingTop(-headerHeight);
        addHeaderView(headerLayout);
        footerLayout = new LinearLayout(context);
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setPadding(15, 15, 15, 15);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress.setPadding(0, 0, 5, 0);
        footerLayout.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText.setText("正在加载...");
        footerLayout.addView(footerText);
        addFooterView(footerLayout);
        this.setOnScrollListener(this);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Width spec comes from getChildMeasureSpec with a zero size, and height is EXACTLY when the
     * layout params give a positive pixel height, otherwise UNSPECIFIED so the view takes its
     * natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) { p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    private void setHeaderPaddingTop(int topPadding) {
        headerLayout.setPadding(headerLayout.getPaddingLeft(), topPadding,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        headerLayout.invalidate();
    }

    private void setFooterPaddingTop(int topPadding) {
        footerLayout.setPadding(footerLayout.getPaddingLeft(), topPadding,
                footerLayout.getPaddingRight(), footerLayout.getPaddingBottom());
        footerLayout.invalidate();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;

        // When every item fits on one screen there is nothing more to load, so the footer is
        // hidden. Otherwise it is shown with its spinner and loading text, unless everything has
        // already been loaded.
        if (firstVisibleItem == 0 && visibleItemCount + firstVisibleItem == totalItemCount) {
            if (footerLayout.getVisibility() == View.VISIBLE) {
                footerLayout.setVisibility(View.GONE);
            }
        } else {
            if (!this.loadedAll) {
                if (footerLayout.getVisibility() == View.GONE) {
                    footerLayout.setVisibility(VISIBLE);
                }
                if (footerProgress.getVisibility() == View.GONE) {
                    footerProgress.setVisibility(View.VISIBLE);
                }
                footerText.setText("正在加载...");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Fires only when the list has settled with its last position on screen and is not showing
        // the first item, so a list that fits on one screen never asks for more.
        if (this.firstVisibleItem != 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the swipeable row recorded at the last down before the list handles
        // it, which lets the row track clicks and settle open or closed on up.
        if (touchedView != null && touchedView instanceof SwipeItemLayout) {
            SwipeItemLayout sil = (SwipeItemLayout) touchedView;
            sil.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            previousView = touchedView;
            touchedPosition = RefreshListView.this.pointToPosition(touchDownX, touchDownY);
            // pointToPosition gives an adapter position, while getChildAt wants an index among the
            // on-screen children, hence the subtraction of the first visible position.
            touchedView = RefreshListView.this.getChildAt(touchedPosition - getFirstVisiblePosition());
            touchedItem = RefreshListView.this.getItemAtPosition(touchedPosition);
            if (refreshListener != null) {
                refreshListener.onTouchDown();
            }
            swiping = false;
            // Touching a different row closes the row left open by the previous gesture.
            if (previousView != null && touchedView != null && previousView instanceof SwipeItemLayout
                    && previousView != touchedView) {
                ((SwipeItemLayout) previousView).close();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = touchDownX - (int) event.getX();
            // deltaY counts only the pull beyond the header's height. With a 60 px header, a 100
            // px pull gives 40, so the header is shown in full with 40 px of extra space above it.
            deltaY = ((int) event.getY() - touchDownY) - headerHeight;
            int deltaYS = ((int) event.getY() - touchDownY);
            // Once a swipe has started, the row follows the finger. The selector state is cleared
            // and the event is changed to cancel, so the list drops its pressed highlight and does
            // not scroll.
            if (swiping == true) {
                if (touchedView != null) {
                    if (touchedView instanceof SwipeItemLayout) {
                        ((SwipeItemLayout) touchedView).setSwipeOffset(deltaX);
                    }
                    getSelector().setState(new int[] { 0 });
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                super.onTouchEvent(event);
                return true;
            } else {
                // The 7 px threshold is applied in order: a pull at the top takes priority, then
                // any vertical move hands scrolling to ListView, and a swipe starts only when
                // horizontal movement is enabled.
                if (firstVisibleItem == 0 && deltaY > 7) {
                    setHeaderPaddingTop(deltaY);
                } else if (Math.abs(deltaYS) > 7) {
                    return super.onTouchEvent(event);
                } else if (Math.abs(deltaX) > 7 && horMoveEnable) {
                    swiping = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (swiping == false) {
                deltaY = ((int) event.getY() - touchDownY) - headerHeight;
                // With no listener, a release simply hides the header and marks the list fully
                // loaded.
                if (refreshListener == null) {
                    hideHeader();
                    showLoadComplete();
                } else if (firstVisibleItem == 0 && deltaY > 7) {
                    setHeaderPaddingTop(0);
                    refreshListener.onRefresh();
                    loadedAll = false;
                } else if (headerLayout.getPaddingTop() > 0) {
                    hideHeader();
                } else if (firstVisibleItem != 0 && visibleItemCount + firstVisibleItem == totalItemCount) {
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL && headerLayout.getPaddingTop() > 0) {
            hideHeader();
        }
        return super.onTouchEvent(event);
    }

    public void hideHeader() {
        setHeaderPaddingTop(-headerHeight);
    }

    /**
     * Hides the footer spinner, shows the all-loaded text and sets loadedAll, so later scrolls do
     * not bring back the loading state.
     */
    public void showLoadComplete() {
        if (footerProgress.getVisibility() == View.VISIBLE) {
            footerProgress.setVisibility(View.GONE);
        }
        footerText.setText("已全部加载完成");
        loadedAll = true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
