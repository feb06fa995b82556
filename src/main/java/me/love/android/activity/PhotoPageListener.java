/*
 * Page listener for ShowUser's photo pager. When a page is selected, it takes the large view at
 * that index, the adapter's view at the same index and that photo's "httpPath2" url, and hands all
 * three to ShowUser.loadPhotoInto. The three lists are read with the same index, so they must
 * match in length and order.
 */
package me.love.android.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.adapter.ViewPagerAdapter;

class PhotoPageListener implements ViewPager.OnPageChangeListener {
    final ShowUser showUser;
    final List imageViews;
    final ViewPagerAdapter pagerAdapter;
    final List photoMaps;

    PhotoPageListener(ShowUser showUser, List pagerImageViews, ViewPagerAdapter viewAdapter, List photos) {
        this.showUser = showUser;
        this.imageViews = pagerImageViews;
        this.pagerAdapter = viewAdapter;
        this.photoMaps = photos;
    }

    /**
     * Only page selection triggers loading. Scroll events are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int paramInt) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int tapIndex) {
        ImageView largePhoto = (ImageView) this.imageViews.get(tapIndex);
        ImageView thumbPhoto = (ImageView) this.pagerAdapter.getViews().get(tapIndex);
        String url = ((Map) this.photoMaps.get(tapIndex)).get("httpPath2").toString();
        this.showUser.loadPhotoInto(largePhoto, thumbPhoto, url);
    }
}
