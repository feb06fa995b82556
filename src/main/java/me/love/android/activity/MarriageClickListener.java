/*
 * Applies the marital status picked on a wheel to the EditUser form.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class MarriageClickListener implements View.OnClickListener {
	final EditUser editUser;
	final WheelAdapter adapter;
	final WheelView wheel;
	MarriageClickListener(EditUser editUser, WheelAdapter adapter, WheelView wheel) {
		this.editUser = editUser;
		this.adapter = adapter;
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		editUser.marriageDialog.hide();
		Map map = adapter.getItemData(wheel.getCurrentItem());
		// The wheel item must carry "name" and "value". Both are trimmed.
		String key = map.get("name").toString().trim();
		String value = map.get("value").toString().trim();
		// The label is shown in marriageText. The stored value goes into the static
		// EditUser.userData under "marriage", which is what the save step sends.
		editUser.marriageText.setText(key);
		EditUser.userData.put("marriage", value);
	}
}
