/*
 * Opens the house filter picker and builds it lazily. The first click creates a wheel dialog and
 * caches it in searchWhere.houseDialog; later clicks only show the cached dialog. The wheel lists
 * the house options with the unlimited entry in front. Its confirm button is a HousePickListener
 * that holds the same adapter and wheel, so it reads the position the user picked.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class HousePickerClickListener implements View.OnClickListener {
	final SearchWhere searchWhere;

	HousePickerClickListener(SearchWhere ctx) {
		this.searchWhere = ctx;
	}

	@Override
	public void onClick(View v) {
		if (searchWhere.houseDialog != null) {
			searchWhere.houseDialog.show();
		} else {
			// A new list is built so inserting the unlimited entry does not change the shared
			// houseOptions. That insert shifts every option down by one position.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(ProfileDictionary.houseOptions);
			data.add(0, ProfileDictionary.unlimitedOption);
			LinearLayout layout = new LinearLayout(searchWhere.context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			WheelView wv = new WheelView(searchWhere.context);
			wv.setVisibleItems(9);
				wv.setCyclic(false);
			WheelAdapter adapter = new WheelAdapter(data);
			adapter.setDisplayKey("name");
			wv.setAdapter(adapter);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(searchWhere.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			layout.addView(wv, lp);
			// The current filter is preselected only when the dialog is created. A reopened dialog
			// keeps the wheel where it was left.
			if (!TextFilter.isBlank(searchWhere.searchParams.get("house"))) {
				int index=MapListUtils.indexOfValue(data,"value",searchWhere.searchParams.get("house").toString());
				wv.setCurrentItem(index);
			}
			searchWhere.houseDialog = new ConfirmBottomBoxDialog(searchWhere.context);
			searchWhere.houseDialog.setConfirmListener(new HousePickListener(this,adapter,wv));
			searchWhere.houseDialog.setCustomView(layout);
			searchWhere.houseDialog.show();
		}
	}
}
