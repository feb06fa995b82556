/*
 * Holds an item view and a menu view side by side, with the menu laid out just past the right edge
 * of the row. Sliding both views left by a swipe offset between zero and the menu's width reveals
 * the menu. The offset comes from the parent list through setSwipeOffset, while onTouchEvent
 * receives the same forwarded events to tell clicks from drags. On release, the row settles fully
 * open or closed and may report an item click. Only the three-argument constructor sets the item,
 * menu and scroller.
 */
package me.love.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class SwipeItemLayout extends FrameLayout {
	public interface OnSwipeItemActionListener {
		public void onItemClick();
	}

	/**
	 * Read by setSwipeOffset to choose how an offset is taken, and updated by open() and close()
	 * after they move the views.
	 */
	public boolean opened = false;
	private Context context;
	private View itemView;
	private View menuView;
	private android.support.v4.widget.ScrollerCompat scroller;
	private OnSwipeItemActionListener onSwipeItemAction;
	private int swipeOffset;
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * Reset to true on each down and cleared once the finger moves past the touch slop, so only a
	 * near-still tap counts as a click.
	 */
	private boolean clickable;

	public SwipeItemLayout(Context context) {
		super(context);
	}

	public SwipeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeItemLayout(Context context, View itemView, View menuView) {
		super(context);
		this.context = context;
		this.itemView = itemView;
		this.menuView = menuView;
		this.addView(itemView);
		this.addView(menuView);
		this.scroller = android.support.v4.widget.ScrollerCompat.create(context);
	}

	public View getItem() {
		return itemView;
	}

	public void setItem(View itemView) {
		this.itemView = itemView;
	}

	public View getMenu() {
		return menuView;
	}

	public void setMenu(View v) {
		this.menuView = v;
	}

	public OnSwipeItemActionListener getOnSwipeItemAction() {
		return onSwipeItemAction;
	}

	public void setOnSwipeItemAction(OnSwipeItemActionListener onSwipeItemAction) {
		this.onSwipeItemAction = onSwipeItemAction;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu takes its natural width and is forced to the row's measured height, so that
		// both views line up.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		itemView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// The item fills the row and the menu sits just off its right edge, so only translation
		// brings the menu into view.
		menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Resetting the offset on each down means a tap with no swipe settles as a zero offset
			// on release.
			swipeOffset = 0;
			clickable = true;
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveX = Math.abs(downX - (int) event.getRawX());
			moveY = Math.abs(downY - (int) event.getRawY());
			// A click is cancelled by movement past the touch slop on either axis. Screen
			// coordinates are compared, as the list forwards its own events to the row.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (moveX > slop || moveY > slop) {
				clickable = false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int menuWidth = menuView.getMeasuredWidth();
			// The row opens past half the menu width and closes below it. An offset of exactly
			// half leaves it as it was, for example 100 with a 200 px menu.
			if (swipeOffset > menuWidth / 2) {
				open();
			} else if (swipeOffset < menuWidth / 2) {
				close();
			}
			if (swipeOffset == 0 && opened) {
				close();
			}
			// A tap on an open row closes it above, so opened is false by this check and the click
			// is still reported if the finger stayed within the slop.
			if (onSwipeItemAction != null && !opened && clickable) {
				onSwipeItemAction.onItemClick();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * When the row is open, a negative offset is taken from the open position. For example, with a
	 * 200 px menu, a 50 px drag to the right gives -50, which becomes 150, so both views shift 150
	 * px left.
	 */
	public void setSwipeOffset(int offset) {
		int so = 0;
		int menuWidth = menuView.getMeasuredWidth();
		// Clamp to [0, menuWidth]; while open, a negative offset is taken relative to the open position
		if (opened) {
			if (offset > 0) offset = menuWidth;
			if (offset < 0) {
				offset += menuWidth;
				if (offset < 0) offset = 0;
			}
		} else {
			if (offset > menuWidth) offset = menuWidth;
			if (offset < 0) offset = 0;
		}
		so = offset;
		swipeOffset = so;
		ViewHelper.setTranslationX(itemView, -so);
		ViewHelper.setTranslationX(menuView, -so);
	}

	public void open() {
		setSwipeOffset(menuView.getMeasuredWidth());
		opened = true;
	}

	public void close() {
		// The negative full width gives zero in both branches of setSwipeOffset, so the row
		// returns to rest whether or not it was open.
		setSwipeOffset(-menuView.getMeasuredWidth());
		opened = false;
	}
}
