/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at the given
 * position to the pager and returns that view as its key, which is why isViewFromObject compares
 * by identity and destroyItem can remove the key directly. setViews swaps the list and notifies
 * the pager.
 */
package me.sydezo.android.xbase.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @desc view适配类
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * 标题
     */
    private List<String> titles;
    /**
     * 视图列表
     */
    private List<View> views;
    /**
     * ViewPager背景颜色
     */
    private int backgroundColor = Color.WHITE;

    public ViewPagerAdapter(List<String> titles, List<View> views) {
        this.titles = titles;
        this.views = views;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page object that was passed in, which is the view added by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list is indexed directly, so a non-null list needs an entry for each page.
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);

        // 设置ViewPager的颜色
        if (backgroundColor != Color.WHITE) {
            container.setBackgroundColor(backgroundColor);
        }
        return view;
    }

    public List<View> getViews() {
        return views;
    }

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }
}
