/*
 * Applies the nearby building chosen on a wheel to the AddMood screen's address field.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.love.android.service.MainService;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class NearbyBuildingClickListener implements View.OnClickListener {
	final AddMood addMood;
	final WheelAdapter adapter;
	final WheelView wheel;
	NearbyBuildingClickListener(AddMood addMood, WheelAdapter adapter, WheelView wheel) {
		this.addMood = addMood;
		this.adapter = adapter;
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		addMood.addrDialog.hide();
		Map map = adapter.getItemData(wheel.getCurrentItem());
		// The item's "value" is used both for storage and as the shown text.
		String value = map.get("value").toString();
		// The value is kept in the static MainService.nearbyInfo under "nearbyBuilding", so it is
		// shared outside this activity.
		MainService.nearbyInfo.put("nearbyBuilding", value);
		addMood.addrView.setText(value);
	}
}
