/*
 * Applies the salary range picked on a wheel to the EditUser form.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class SalaryClickListener implements View.OnClickListener {
	final EditUser editUser;
	final WheelAdapter adapter;
	final WheelView wheel;
	SalaryClickListener(EditUser editUser, WheelAdapter adapter, WheelView wheel) {
		this.editUser = editUser;
		this.adapter = adapter;
		this.wheel = wheel;
	}
	@Override
	public void onClick(View v) {
		editUser.salaryDialog.hide();
		Map map = adapter.getItemData(wheel.getCurrentItem());
		// The wheel item must hold "name" and "value". Both are trimmed.
		String key = map.get("name").toString().trim();
		String value = map.get("value").toString().trim();
		// The label goes to salaryText. The value is written to the static EditUser.userData under
		// "salary", which the save step reads.
		editUser.salaryText.setText(key);
		EditUser.userData.put("salary", value);
	}
}
