/*
 * Confirms the car filter wheel. It hides the dialog and reads the selected entry's name. The "不限"
 * (unlimited) entry removes the "car" search key; any other entry stores its value. It then
 * updates the label and the text colours on the shared SearchWhere.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class CarPickListener implements View.OnClickListener {
	final SearchWhereClickListener2 carPicker;
	final WheelAdapter adapter;
	final WheelView wheelView;

	CarPickListener(SearchWhereClickListener2 carPicker, WheelAdapter adapter, WheelView wv) {
		this.carPicker = carPicker;
		this.adapter=adapter;
		this.wheelView=wv;
	}

	@Override
	public void onClick(View v) {
		carPicker.searchWhere.carDialog.hide();
		String label = adapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
		// The comparison uses the trimmed display name, not the value, to detect the unlimited
		// entry.
		if(label.equals("不限")){
			carPicker.searchWhere.searchParams.remove("car");
		}else{
			carPicker.searchWhere.searchParams.put("car", adapter.getItem(this.wheelView.getCurrentItem()).get("value").toString());
		}
		carPicker.searchWhere.carText.setText(label);
		carPicker.searchWhere.updateTextColors();
	}
}
