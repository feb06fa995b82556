/*
 * Keeps EditUser's city and district wheels in step with the wheel whose scrolling finished. When
 * that wheel stops, the cities for its current item are loaded, and both lower wheels are rebuilt
 * and reset to their first item.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserWheelScrollListener implements OnWheelScrollListener {
    final EditUser editUser;
    final WheelView cityWheel;
    final WheelView districtWheel;

    EditUserWheelScrollListener(EditUser editUser, WheelView cityWheel, WheelView districtWheel) {
        this.editUser = editUser;
        this.cityWheel = cityWheel;
        this.districtWheel = districtWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The scrolled wheel's index selects the cities. The list is stored in editUser.cityList,
        // and its entry 0 picks the districts below.
        this.editUser.cityList = ProfileDictionary.getCities(wheel.getCurrentItem(), false);
        WheelAdapter cityAdapter = new WheelAdapter<>(this.editUser.cityList);
        cityAdapter.setLabelKey("name");
        this.cityWheel.setAdapter(cityAdapter);
        this.cityWheel.setCurrentItem(0);
        // Districts come from city index 0, which matches the city wheel that was just reset to 0.
        WheelAdapter districtAdapter = new WheelAdapter<>(ProfileDictionary.getCounties(this.editUser.cityList, 0, false));
        districtAdapter.setLabelKey("name");
        this.districtWheel.setAdapter(districtAdapter);
        this.districtWheel.setCurrentItem(0);
    }
}
