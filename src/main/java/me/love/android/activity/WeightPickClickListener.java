/*
 * Applies the weight picked on a wheel to the EditUser form.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class WeightPickClickListener implements View.OnClickListener {
	final EditUser editUser;
	final WheelAdapter adapter;
	final WheelView wheel;
	WeightPickClickListener(EditUser editUser, WheelAdapter adapter, WheelView wheel) {
		this.editUser = editUser;
		this.adapter = adapter;
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		editUser.weightDialog.hide();
		Map map = adapter.getItemData(wheel.getCurrentItem());
		String value = map.get("value").toString();
		Map userData = EditUser.userData;
		// The bare value is what gets stored in EditUser.userData under "weight".
		userData.put("weight", value);
		// The " kg" suffix is added after storing, so it appears only in weightText. For example,
		// "60" is stored and "60 kg" is shown.
		value += " kg";
		editUser.weightText.setText(value);
	}
}
