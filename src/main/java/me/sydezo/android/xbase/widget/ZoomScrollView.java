/*
 * ScrollView that stretches one view inside its content while the user drags down from the top,
 * then animates it back on release. onFinishInflate finds that view and registers this view as its
 * own touch listener. The first touch records the view's unzoomed size, and each move turns the
 * drag distance into extra width for setZoom, which grows the height in the same ratio. Each touch
 * returns false, so normal scrolling still gets the events.
 */
package me.sydezo.android.xbase.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ZoomScrollView extends ScrollView implements View.OnTouchListener
{
	/**
	 * Unzoomed measured size of zoomView, captured on a touch while either is still 0; setZoom
	 * does nothing until both are positive.
	 */
	private int zoomWidth;
	private int zoomHeight;
	
	public int touchStartX = 0;
	public int touchStartY = 0;
	public int deltaX = 0; // Touch move x offset
	public int deltaY = 0; // Touch move y offset
	public boolean dragging = false;
	private View zoomView;  // The view that gets zoomed
	private ZoomScrollListener zoomScrollListener;
	
	public static interface ZoomScrollListener
	{
		public void onScrolled(int originX, int originY, int currentX, int currentY);
	}
	
	public ZoomScrollView(Context context) {
		super(context);
	}
	
	public ZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initZoomView()
	{			
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Expects the layout ScrollView > container > zoomView; without that grandchild no touch
		// listener is set and zooming never starts.
		View firstChild = this.getChildAt(0);
		if (firstChild != null)
		{
			ViewGroup container = (ViewGroup)this.getChildAt(0);
			if (container.getChildAt(0) != null)
			{
				this.zoomView = container.getChildAt(0);
				this.setOnTouchListener(this);
			}
		}
	}
	
	public void restoreZoom()
	{
		float startZoom = (float) (this.zoomView.getMeasuredWidth() - zoomWidth);
		// Duration grows with the stretch: an extra 105 px of width gives 105 * 0.6 = 63 ms.
		ValueAnimator animator = ObjectAnimator.ofFloat(new float[] { 0.0F, 1.0F }).setDuration((long)(startZoom * 0.6));
		animator.addUpdateListener(new ZoomAnimatorUpdateListener(this, startZoom));
		animator.start();
	}
	
	public ZoomScrollListener getZoomScrollViewAction() {
		return this.zoomScrollListener;
	}
	
	public View getZoomView()
	{
		return this.zoomView;
	}
	
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initZoomView();
    }
    
    protected void onMeasure(int width, int height)
    {
        super.onMeasure(width, height);
    }
    
    protected void onScrollChanged(int currX, int currY, int oldX, int oldY)
    {
        super.onScrollChanged(currX, currY, oldX, oldY);
        if (zoomScrollListener != null) {
        	zoomScrollListener.onScrolled(currX, currY, oldX, oldY);
        }
    }
    
	  public boolean onTouch(View view, MotionEvent motionEvent)
	  {
	      if ( this.zoomWidth <= 0 || this.zoomHeight <= 0)
	      {
				this.zoomWidth = this.zoomView.getMeasuredWidth();
				this.zoomHeight = this.zoomView.getMeasuredHeight();
	      }
	      switch (motionEvent.getAction())
	      {
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_CANCEL:
	    	  this.dragging = false;
	          this.restoreZoom();
	          return false;
	      case MotionEvent.ACTION_MOVE:
	    	  if (this.dragging == false)
	    	  {		    		  
	    		  // A drag starts only while scrolled to the top; until then each move resets the
	    		  // start point, so the first accepted move has delta 0 and calls setZoom(1).
	    		  if (getScrollY() != 0)
	    			  return false;
		    	  this.touchStartX = (int)motionEvent.getX();
		    	  this.touchStartY = (int)motionEvent.getY();	    		  
	    	  }
	    	  this.deltaX = (int)(motionEvent.getX() - this.touchStartX);
	    	  this.deltaY = (int)(motionEvent.getY() - this.touchStartY);
	          // Example: zoomWidth 1000 and a 400 px downward drag give dy = 104, within the 220
	          // limit, so setZoom(105); upward drags (dy < 0) change nothing.
	          int dy = (int)((double)this.deltaY * 0.26);
	          // Zoom is limited to 22% of the original width
	          if (dy > (double)zoomWidth * 0.22 || dy < 0)
	        	  return false;
	          if (!this.dragging)
	        	  this.dragging = true;
	          this.setZoom(dy + 1);
	          return false;
	       
	      default:
	          return false;
	      }	      
	  }
	    
	public void setZoom(float zoom)
	{
		if (this.zoomHeight > 0 && this.zoomWidth > 0)
		{
			ViewGroup.LayoutParams lp = this.zoomView.getLayoutParams();
			lp.width = (int)(this.zoomWidth + zoom);
			// Height keeps the aspect ratio: zoomWidth 1000, zoomHeight 500 and zoom 105 give 1105
			// x 552; the sum is a float, so the ratio is not truncated.
			lp.height = (int)(this.zoomHeight * ((this.zoomWidth + zoom) / this.zoomWidth));
			this.zoomView.setLayoutParams(lp);
		}
	}

	public void setZoomScrollViewAction(ZoomScrollListener listener)
	{
		this.zoomScrollListener = listener;
	}
	
	public void setZoomView(View zoomView)
	{
		this.zoomView = zoomView;
	}
}
