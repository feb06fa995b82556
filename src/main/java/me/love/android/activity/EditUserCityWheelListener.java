/*
 * Wheel listener that rebuilds the county choices after the watched wheel stops scrolling. It uses
 * the city list EditUser already holds and shows the result on cityWheel, starting at the first
 * entry.
 */
package me.love.android.activity;

import java.util.Map;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserCityWheelListener implements OnWheelChangedListener {
	final EditUser user;
	final WheelView cityWheel;
	EditUserCityWheelListener (EditUser user, WheelView cityWheel) {
		this.user = user;
		this.cityWheel = cityWheel;
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Position 0 stands for no limit, so the counties collapse to the shared unlimited list
		// instead of being looked up.
		if (wheel.getCurrentItem() == 0) {
			user.countyList = ProfileDictionary.withUnlimited;
		} else {
			user.countyList = ProfileDictionary.getCounties(user.cityList, wheel.getCurrentItem(), true);
		}
		WheelAdapter<Map<String, String>> adapter = new WheelAdapter<Map<String, String>>(user.countyList);
		adapter.setKey("name");
		cityWheel.setAdapter(adapter);
		cityWheel.setCurrentItem(0);
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
}
