package me.love.android.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the counter and the pager adapter's position on the page the user swiped to.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowAlbum showAlbum;

	PageChangeListener(ShowAlbum showAlbum) {
		this.showAlbum = showAlbum;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		showAlbum.showPreview(null, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
