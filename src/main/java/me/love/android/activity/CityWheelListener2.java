/*
 * Keeps the county wheel in step with the city wheel on the registration detail screen: when
 * scrolling stops, the county list for the chosen city is rebuilt and the county wheel is reset to
 * its first entry.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class CityWheelListener2 implements WheelScrollListener {
    final RegisterDetail detail;
    final WheelView wheel;

    CityWheelListener2(RegisterDetail registerDetail, WheelView wheelView) {
        this.detail = registerDetail;
        this.wheel = wheelView;
    }

    @Override // me.sydezo.android.xbase.widget.wheelView.WheelScrollListener
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override // me.sydezo.android.xbase.widget.wheelView.WheelScrollListener
    public void onScrollingFinished(WheelView wheel) {
        // The scrolled wheel's index selects the city; the result is stored on detail so later
        // reads see the same list, and the stored field is the wheel being refilled.
        this.detail.countyList = ProfileDictionary.getCounties(this.detail.cityList, wheel.getCurrentItem(), false);
        WheelAdapter countyAdapter = new WheelAdapter(this.detail.countyList);
        countyAdapter.setLabelKey("name");
        this.wheel.setAdapter(countyAdapter);
        this.wheel.setCurrentItem(0);
    }
}
