/*
 * Draws one dot per page into a given LinearLayout and, as a page change listener, marks the
 * selected page by enabling only its dot, starting with page 0. Each selection is also passed on
 * to an optional PageSelectedListener.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.love.android.R;
import app.util.AppUtils;

public class ViewPagerIndicator implements OnPageChangeListener {
	private List<ImageView> dots = new ArrayList<ImageView>();
	/**
	 * May stay null, in which case selections only update the dots.
	 */
	private PageSelectedListener pageListener;
	
	public static interface PageSelectedListener
	{
		public void onPageSelected(int position);
	}
	
	public ViewPagerIndicator(Context context, LinearLayout container, int num) {
		// dp5 holds 15 dp converted to pixels, used as the padding on all four sides of each dot.
		int dp5 = AppUtils.dp2px(15);
		for(int i = 0; i < num; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dot.setLayoutParams(lp);
			dot.setPadding(dp5, dp5, dp5, dp5);
			dot.setImageResource(R.drawable.point_selector);
			dot.setEnabled(i == 0);
			container.addView(dot);
			dots.add(dot);			
		}
	}
	
	public void setPageListener(PageSelectedListener l) {
		pageListener = l;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int subscript) {
		// A position outside 0..num-1 leaves every dot disabled; the listener is still called with
		// it.
		for(int i = 0; i < dots.size(); i++) {
			dots.get(i).setEnabled(i == subscript);
		}
		if(pageListener!=null)
		{
			pageListener.onPageSelected(subscript);
		}
	}

}
