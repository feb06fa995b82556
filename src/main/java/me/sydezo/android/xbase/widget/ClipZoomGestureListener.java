/*
 * On a double tap, animates a ClipImageZoomView up to maxScale around the tap point, or back down
 * to its minScale once the scale has reached maxScale.
 */
package me.sydezo.android.xbase.widget;

import android.view.MotionEvent;

class ClipZoomGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

	ClipZoomGestureListener(ClipImageZoomView clipimagezoomview)
	{
		zoomView = clipimagezoomview;
	}

	public boolean onDoubleTap(MotionEvent motionevent)
	{
		boolean result = true;
		// While animating is true, double taps are consumed with no effect; it is set below before
		// the posted ScaleRunnable first runs 16 ms later.
		if (zoomView.animating)
		{
			return result;
		}
		float f = motionevent.getX();
		float f1 = motionevent.getY();
		if(zoomView.getScale() < ClipImageZoomView.maxScale)
		{
			zoomView.postDelayed(zoomView.new ScaleRunnable(ClipImageZoomView.maxScale, f, f1), 16L);
	        zoomView.animating=true;
		}
		else
		{
			zoomView.postDelayed(zoomView.new ScaleRunnable(zoomView.minScale, f, f1), 16L);
	        zoomView.animating=true;	
		}
		return result;
	}

	final ClipImageZoomView zoomView;
}
