/*
 * Confirms the family wheel. It hides the dialog and writes the selected entry's trimmed value
 * under "familyTop" into the static EditUser.userData. It shows the entry's name in familyTopText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class FamilyTopPickListener implements View.OnClickListener {
	final EditUser ctx;
	final WheelAdapter picker;
	final WheelView wheelView;

	FamilyTopPickListener(EditUser ctx, WheelAdapter picker, WheelView wv) {
		this.ctx = ctx;
		this.picker = picker;
		this.wheelView = wv;
	}

	@Override
	public void onClick(View v) {
		ctx.familyTopDialog.hide();
		String label = picker.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
		String value = picker.getItem(this.wheelView.getCurrentItem()).get("value").toString().trim();
		EditUser.userData.put("familyTop", value);
		ctx.familyTopText.setText(label);
	}
}
