/*
 * Rebuilds the county wheel whenever the city wheel stops scrolling, replacing activity.countyList
 * with the counties of the newly selected city.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WheelChangeListener implements WheelScrollListener {
    final EditUser activity;
    /**
     * The wheel that gets refreshed, which is not the wheel that fires the scroll events.
     */
    final WheelView wheel;

    WheelChangeListener(EditUser activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {}

    @SuppressWarnings("unchecked")
    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.countyList = ProfileDictionary.getCounties(activity.cityList,
                wheel.getCurrentItem(), false);
        WheelAdapter adapter = new WheelAdapter<>(activity.countyList);
        adapter.setTextKey("name");
        this.wheel.setAdapter(adapter);
        // Resetting to 0 keeps the selection inside the new list, because the old index may exceed
        // the new city's county count.
        this.wheel.setCurrentItem(0);
    }
}
