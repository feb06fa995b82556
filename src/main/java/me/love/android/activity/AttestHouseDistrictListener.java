/*
 * Refreshes the district wheel whenever the wheel it listens to settles. It reloads
 * house.countyList for the chosen city index and then installs a new adapter on the stored
 * district wheel.
 */
package me.love.android.activity;

import me.sydezo.android.xbase.widget.wheelView.OnWheelChangeListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.love.android.util.ProfileDictionary;

class AttestHouseDistrictListener implements OnWheelChangeListener {
    final AttestHouse house;
    final WheelView wheel;

    AttestHouseDistrictListener (AttestHouse house, WheelView districtWheel) {
        this.house = house;
        this.wheel = districtWheel;
    }

    @Override
    public void onChanging(WheelView wheel) {
    }

    @Override
    public void onChanged(WheelView wheel) {
        // The index comes from the wheel that fired and is read against house.cityList, while
        // this.wheel is the district wheel being refilled.
        house.countyList = ProfileDictionary.getCounties(house.cityList, wheel.getCurrentItem(), false);
        WheelAdapter districtAdapter = new WheelAdapter(house.countyList);
        districtAdapter.setLabelKey("name");
        this.wheel.setAdapter(districtAdapter);
        // Resets to the first item because the previous position may lie past the end of the new,
        // possibly shorter, county list.
        this.wheel.setCurrentItem(0);
    }

}
