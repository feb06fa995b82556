/*
 * Moves the enabled indicator dot when the pager settles on a new page; the two scroll callbacks
 * do nothing.
 */
package me.love.android.adapter;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    FeedAdapter adapter;

    PageChangeListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // adapter.currentPage must already be a valid dot index; e.g. going from page 0 to page 2
        // disables dot 0 and enables dot 2.
        adapter.imageViews[adapter.currentPage].setEnabled(false);
        adapter.currentPage = position;
        adapter.imageViews[adapter.currentPage].setEnabled(true);
    }

}
