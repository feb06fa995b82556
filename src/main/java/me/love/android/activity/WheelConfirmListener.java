/*
 * Confirms a wheel pick for the cst filter on the search screen reached through
 * CstPickerClickListener. It hides cstDialog, sets or removes cst in searchParams, shows the
 * chosen name in cstText, and then runs updateTextColors.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WheelConfirmListener implements View.OnClickListener {
	final CstPickerClickListener outer;
	final WheelAdapter adapter;
	final WheelView wheelView;

	WheelConfirmListener(CstPickerClickListener listener, WheelAdapter wheelAdapter, WheelView wheel) {
		this.outer = listener;
		this.adapter = wheelAdapter;
		this.wheelView = wheel;
	}

	@Override
	public void onClick(View view) {
		this.outer.searchWhere.cstDialog.hide();

		String label = this.adapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
		// Picking 不限 removes the cst key, so no cst value is sent; any other item stores its value
		// field.
		if (label.equals("不限")) {
			this.outer.searchWhere.searchParams.remove("cst");
		} else {
			this.outer.searchWhere.searchParams.put("cst", this.adapter.getItem(this.wheelView.getCurrentItem()).get("value").toString());
		}

		this.outer.searchWhere.cstText.setText(label);
		this.outer.searchWhere.updateTextColors();
	}
}
