/*
 * ViewPager whose touch interception swallows IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the support ViewPager.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager 
{

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) 
	{
		try 
		{
			return super.onInterceptTouchEvent(event);
		} 
		catch (IllegalArgumentException e) 
		{
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
		}
		// Reached only after one of those exceptions; returning false leaves the event with the
		// children instead of letting the pager take it over.
		return false;
	}
}
