package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Keeps a pair of range wheels in order once scrolling stops. The same check runs whichever wheel
 * moved, reading the "value" of each wheel's current item.
 */
class WheelRangeListener implements WheelScrollListener {
	final EditUser editUser;
	final WheelView lowWheel;
	final WheelView highWheel;

	WheelRangeListener(EditUser editUser, WheelView lowWheel, WheelView highWheel) {
		this.editUser = editUser;
		this.lowWheel = lowWheel;
		this.highWheel = highWheel;
	}

	@Override
	public void onScrollStart(WheelView wheel) {
	}

	@Override
	public void onScrollEnd(WheelView wheel) {
		WheelAdapter lowAdapter = (WheelAdapter) lowWheel.getAdapter();
		WheelAdapter highAdapter = (WheelAdapter) highWheel.getAdapter();
		Map low = (Map) lowAdapter.getItemData(lowWheel.getCurrentItem());
		Map high = (Map) highAdapter.getItemData(highWheel.getCurrentItem());
		int l = Integer.parseInt(low.get("value").toString());
		int h = Integer.parseInt(high.get("value").toString());

		// check range valid
		if (h != -1 && l != -1 && l > h) {
			WheelAdapter tmp = new WheelAdapter(editUser.wantSalaryMaxList);
			tmp.setTextKey("name");
			lowWheel.setAdapter(tmp);
			lowWheel.setCurrentItem(highWheel.getCurrentItem());
		}
	}
}
