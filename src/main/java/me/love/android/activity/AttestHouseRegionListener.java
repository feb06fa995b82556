/*
 * Cascades a region wheel change into the two lower wheels. It loads the cities for the selected
 * region into house.cityList and rebuilds the city wheel. It then rebuilds the district wheel from
 * the counties of the first city, and both lower wheels start at index 0.
 */
package me.love.android.activity;

import me.sydezo.android.xbase.widget.wheelView.OnWheelChangeListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.love.android.util.ProfileDictionary;

class AttestHouseRegionListener implements OnWheelChangeListener {
    final AttestHouse house;
    final WheelView cityWheel;
    final WheelView districtWheel;

    AttestHouseRegionListener (AttestHouse house, WheelView cityWheel, WheelView districtWheel) {
        this.house = house;
        this.cityWheel = cityWheel;
        this.districtWheel = districtWheel;
    }

    @Override
    public void onChanging(WheelView wheel) {
    }

    @Override
    public void onChanged(WheelView wheel) {
        house.cityList = ProfileDictionary.getCities(wheel.getCurrentItem(), false);
        WheelAdapter cityAdapter = new WheelAdapter(house.cityList);
        cityAdapter.setLabelKey("name");
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);

        // Counties are read for city index 0 to match the city wheel just reset to its first item.
        // This list goes straight into the adapter.
        WheelAdapter districtAdapter = new WheelAdapter(ProfileDictionary.getCounties(house.cityList, 0, false));
        districtAdapter.setLabelKey("name");
        districtWheel.setAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
    }

}
