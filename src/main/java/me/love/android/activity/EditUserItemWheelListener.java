/*
 * Wheel listener for the top-level picker. When scrolling stops, it stores the matching city list
 * on EditUser and binds it to districtWheel. It also resets cityWheel to the unlimited list, and
 * both lower wheels restart at position 0. This way neither lower wheel keeps entries from an
 * earlier top-level choice.
 */
package me.love.android.activity;

import java.util.Map;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserItemWheelListener implements OnWheelChangedListener {
	final EditUser user;
	final WheelView districtWheel;
	final WheelView cityWheel;
	EditUserItemWheelListener (EditUser user, WheelView districtWheel, WheelView cityWheel) {
		this.user = user;
		this.districtWheel = districtWheel;
		this.cityWheel = cityWheel;
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel.getCurrentItem() == 0) {
			user.cityList = ProfileDictionary.withUnlimited;
		} else {
			// Position 0 is handled above, so lookup indexes are shifted down by one: position 3
			// asks for the cities at index 2.
			user.cityList = ProfileDictionary.getCities(wheel.getCurrentItem() - 1, true);
		}
		WheelAdapter<Map<String, String>> adapter1 = new WheelAdapter<Map<String, String>>(user.cityList);
		adapter1.setKey("name");
		districtWheel.setAdapter(adapter1);
		districtWheel.setCurrentItem(0);
		WheelAdapter<Map<String, String>> adapter2 = new WheelAdapter<Map<String, String>>(ProfileDictionary.withUnlimited);
		adapter2.setKey("name");
		cityWheel.setAdapter(adapter2);
		cityWheel.setCurrentItem(0);
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
}
