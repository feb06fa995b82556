/*
 * Confirms the marital-state wheel. It hides the dialog and writes the selected entry's trimmed
 * value under "state" into the static EditUser.userData. It shows the entry's name in stateText.
 * This picker has no unlimited entry.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserStatePickListener implements View.OnClickListener {
	final EditUser ctx;
	final WheelAdapter picker;
	final WheelView wheelView;

	EditUserStatePickListener(EditUser ctx, WheelAdapter picker, WheelView wv) {
		this.ctx = ctx;
		this.picker = picker;
		this.wheelView = wv;
	}

	@Override
	public void onClick(View v) {
		ctx.stateDialog.hide();
		String label = picker.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
		String value = picker.getItem(this.wheelView.getCurrentItem()).get("value").toString().trim();
		EditUser.userData.put("state", value);
		ctx.stateText.setText(label);
	}
}
