/*
 * When the first region wheel on the search screen stops, this refills the second wheel with the
 * matching city list, kept on searchWhere.cityList.
 */
package me.love.android.activity;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;

class NationWheelListener implements WheelScrollListener {
	final SearchRegionClickListener owner;
	/**
	 * The target wheel is held in this field, and onScrollingFinished's parameter of the same name
	 * shadows it. The code therefore uses this.wheel for the target.
	 */
	final WheelView wheel;
	NationWheelListener(SearchRegionClickListener owner, WheelView wheel) {
		this.owner = owner;
		this.wheel = wheel;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		int index = wheel.getCurrentItem();
		// Item 0 of the scrolled wheel is the no-limit choice and maps to the fixed
		// ProfileDictionary.withUnlimited list. Any other index is shifted down by one, so item 3
		// loads the cities at index 2.
		if (index == 0) {
			owner.searchWhere.cityList = ProfileDictionary.withUnlimited;
		} else {
			owner.searchWhere.cityList = ProfileDictionary.getCities(index - 1, true);
		}
		WheelAdapter adapter = new WheelAdapter(owner.searchWhere.cityList);
		adapter.setDisplayKey("name");
		this.wheel.setAdapter(adapter);
		// Selection is reset to 0 so the old position cannot point past the new list.
		this.wheel.setCurrentItem(0);
	}
}
