/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles. Page removal is off by
 * default: both destroyItem overloads skip the superclass unless destroyEnabled is set, so
 * fragments that leave the pager's range stay in place. Titles may be null or shorter than the
 * fragment list, and any missing title reads as empty.
 */
package me.sydezo.android.xbase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @desc 实现Fragment-ViewPager的适配器
 */
public class FmtPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fragment标题
     */
    private List<String> titles;
    /**
     * fragments列表
     */
    private List<Fragment> fragments;
    /**
     * 是否可以销毁(默认false)
     */
    private boolean destroyEnabled = false;

    public FmtPagerAdapter(FragmentManager fm, List<String> titles,
            List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 获取是否可以销毁ITEM的标志
     */
    public boolean getDestroyEnabled() {
        return destroyEnabled;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With the flag off, the fragment is left in place instead of being passed to the
        // superclass for removal.
        if (destroyEnabled)
            super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // fragments must be non-null; its size fixes the page count, and getItem indexes it
        // directly.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }

    /**
     * 废弃
     */
    @Deprecated
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (destroyEnabled)
            super.destroyItem(container, position, object);
    }

    /**
     * 设置当滑出ITEM时销毁的标志
     */
    public void setDestroyEnabled(boolean destroyEnabled) {
        this.destroyEnabled = destroyEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
