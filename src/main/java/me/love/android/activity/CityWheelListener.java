/*
 * When the city wheel on EditUser stops scrolling, this reloads the county list for the chosen
 * city. The new list is placed on a second wheel.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;

class CityWheelListener implements WheelScrollListener {
	final EditUser editUser;
	/**
	 * Despite its name, this wheel is the one that receives the county list.
	 */
	final WheelView cityWheel;
	CityWheelListener(EditUser editUser, WheelView cityWheel) {
		this.editUser = editUser;
		this.cityWheel = cityWheel;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The county list is rebuilt from editUser.cityList at the city index that was scrolled
		// to. The result is kept on editUser so the confirm step reads the same data.
		editUser.countyList = ProfileDictionary.getCounties(editUser.cityList, wheel.getCurrentItem(), false);
		WheelAdapter adapter = new WheelAdapter(editUser.countyList);
		adapter.setDisplayKey("name");
		cityWheel.setAdapter(adapter);
		// The target wheel is reset to its first item, because its old position may be past the
		// end of the new list.
		cityWheel.setCurrentItem(0);
	}
}
