/*
 * Confirms the house filter wheel. It hides the dialog and reads the selected entry's name. The
 * "不限" (unlimited) entry removes the "house" search key; any other entry stores its value. It then
 * updates houseText and the text colours.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class HousePickListener implements View.OnClickListener {
	final HousePickerClickListener ctx;
	final WheelAdapter picker;
	final WheelView wheelView;

	HousePickListener(HousePickerClickListener ctx,WheelAdapter picker, WheelView wv) {
		this.ctx = ctx;
		this.picker=picker;
		this.wheelView=wv;
	}

	@Override
	public void onClick(View arg0) {
		ctx.searchWhere.houseDialog.hide();
		String label = picker.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
		if(label.equals("不限")){
			ctx.searchWhere.searchParams.remove("house");
		}else{
			ctx.searchWhere.searchParams.put("house", picker.getItem(this.wheelView.getCurrentItem()).get("value").toString());
		}
		ctx.searchWhere.houseText.setText(label);
		ctx.searchWhere.updateTextColors();
	}
}
