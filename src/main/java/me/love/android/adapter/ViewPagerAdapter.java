/*
 * Serves a fixed list of prebuilt views to a ViewPager, with each page object being the view
 * itself. instantiateItem adds the view to the container and destroyItem removes it, so
 * isViewFromObject only needs an identity check. setViews swaps the list and notifies the pager;
 * getItemPosition then reports views no longer in the list as POSITION_NONE, so the pager drops
 * them.
 */
package me.love.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	/**
	 * -1 means no background colour has been set.
	 */
	private int backgroundColor = -1;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * 返回组件的个数
	 */
	@Override
	public int getCount() {
		return this.views == null ? 0 : this.views.size();
	}

	/**
	 * 确定某个显示出来的视图是我们想要看到的视图，PagerAdapter具有一个重要的方法，
	 * instantiateItem，这个方法会返回当前需要显示的对象，
	 * 我们只需判断返回的对象是否能和当前想要显示项匹配就可以了（检查的时候就是通过isViewFromObject()）
	 * 当匹配返回true后，PagerAdapter就不会刷新ViewPager中的内容。
	 */
	@Override
	public boolean isViewFromObject(View value, Object key) {
		return value == key;
	}

	/**
	 * 移除视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Example: a view at index 2 keeps position 2, while a view missing from the list (index
		// -1) maps to POSITION_NONE.
		int index = this.views == null ? -1 : this.views.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	/**
	 * 实例化位置
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View childView = views.get(position);
		container.addView(childView);
		// The colour is set on the container, not the page, and is applied again each time a page
		// is created.
		if (backgroundColor != -1) {
			container.setBackgroundColor(backgroundColor);
		}
		return childView;
	}

	/**
	 * 设置背景
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public List<View> getViews() {
		return views;
	}

	public void setViews(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

}
