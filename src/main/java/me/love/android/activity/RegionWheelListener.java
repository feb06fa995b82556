/*
 * Keeps the city and county wheels consistent with the province wheel: when scrolling stops, the
 * city list for the chosen province is rebuilt and stored on the screen, the city wheel goes to
 * its first entry, and the county wheel is refilled for that first city.
 */
package me.love.android.activity;

import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class RegionWheelListener implements WheelScrollListener {
    final RegisterDetail detail;
    final WheelView cityWheel;
    final WheelView countyWheel;

    RegionWheelListener(RegisterDetail registerDetail, WheelView wheelView, WheelView wheelView2) {
        this.detail = registerDetail;
        this.cityWheel = wheelView;
        this.countyWheel = wheelView2;
    }

    @Override // me.sydezo.android.xbase.widget.wheelView.WheelScrollListener
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override // me.sydezo.android.xbase.widget.wheelView.WheelScrollListener
    public void onScrollingFinished(WheelView wheel) {
        this.detail.cityList = ProfileDictionary.getCities(wheel.getCurrentItem(), false);
        WheelAdapter cityAdapter = new WheelAdapter(this.detail.cityList);
        cityAdapter.setLabelKey("name");
        this.cityWheel.setAdapter(cityAdapter);
        this.cityWheel.setCurrentItem(0);
        // Counties come from city index 0 to match the city wheel just reset to 0;
        // CityWheelListener2 handles later city changes.
        List counties = ProfileDictionary.getCounties(this.detail.cityList, 0, false);
        WheelAdapter countyAdapter = new WheelAdapter(counties);
        countyAdapter.setLabelKey("name");
        this.countyWheel.setAdapter(countyAdapter);
        this.countyWheel.setCurrentItem(0);
    }
}
