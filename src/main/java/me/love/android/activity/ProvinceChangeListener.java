/*
 * Keeps the city and county wheels on EditUser consistent when the province wheel stops scrolling.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;

class ProvinceChangeListener implements WheelScrollListener {
	final EditUser editUser;
	final WheelView cityWheel;
	final WheelView countyWheel;
	ProvinceChangeListener(EditUser editUser, WheelView cityWheel, WheelView countyWheel) {
		this.editUser = editUser;
		this.cityWheel = cityWheel;
		this.countyWheel = countyWheel;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The city list is stored on editUser before the county lookup below, because that lookup
		// and CityWheelListener both read editUser.cityList.
		editUser.cityList = ProfileDictionary.getCities(wheel.getCurrentItem(), false);
		WheelAdapter adapter = new WheelAdapter(editUser.cityList);
		adapter.setDisplayKey("name");
		cityWheel.setAdapter(adapter);
		// The city wheel is reset to item 0 so that its position matches the county list loaded
		// next.
		cityWheel.setCurrentItem(0);
		// Counties are loaded for city 0, the item just selected. They are not stored in
		// editUser.countyList, which is set only when the city wheel is scrolled.
		adapter = new WheelAdapter(ProfileDictionary.getCounties(editUser.cityList, 0, false));
		adapter.setDisplayKey("name");
		countyWheel.setAdapter(adapter);
		countyWheel.setCurrentItem(0);
	}
}
