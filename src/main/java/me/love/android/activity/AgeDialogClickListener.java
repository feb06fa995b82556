/*
 * Opens the age-range picker for SearchWhere, building it only on the first click and reusing it
 * afterwards. The picker holds two side-by-side wheels over the same ProfileDictionary.ages list,
 * one for the start age and one for the end age. Each wheel gets a scroll listener that is given
 * both wheels, and the dialog's confirm button gets a listener that reads both.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.List;
import java.util.Map;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import app.util.AppUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;

class AgeDialogClickListener implements View.OnClickListener {
	final SearchWhere searchWhere;
	AgeDialogClickListener(SearchWhere searchWhere) {
		this.searchWhere = searchWhere;
	}
	@Override
	public void onClick(View v) {
		// The dialog is cached on searchWhere. Later clicks only show it again, so the
		// preselection below runs once.
		if (searchWhere.ageDialog != null) {
			searchWhere.ageDialog.show();
			return;
		}
		List<Map<String, Object>> ageList = ProfileDictionary.ages;
		LinearLayout ageCont = new LinearLayout(searchWhere.context);
		ageCont.setOrientation(LinearLayout.HORIZONTAL);
		final WheelView startAgeWheel = new WheelView(searchWhere.context);
		startAgeWheel.setVisibleItems(9);
		startAgeWheel.setCyclic(false);
		WheelAdapter startAgeAdapter = new WheelAdapter(ageList);
		startAgeAdapter.setDisplayKey("name");
		startAgeWheel.setAdapter(startAgeAdapter);
		WheelView endAgeWheel = new WheelView(searchWhere.context);
		endAgeWheel.setVisibleItems(9);
		endAgeWheel.setCyclic(false);
		// This is the same list object as ageList, so the indexes on both wheels refer to the same
		// entries.
		final List<Map<String, Object>> endAgeList = ProfileDictionary.ages;
		WheelAdapter endAgeAdapter = new WheelAdapter(endAgeList);
		endAgeAdapter.setDisplayKey("name");
		endAgeWheel.setAdapter(endAgeAdapter);
		// Each wheel is half the screen wide with equal weight 1, so they split the row evenly.
		int width = AppUtils.screenWidth / 2;
		LayoutParams startAgeLp = new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1);
		startAgeLp.gravity = Gravity.LEFT;
		LayoutParams endAgeLp = new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1);
		LayoutParams endAgeLp2 = new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1);
		endAgeLp2.gravity = Gravity.RIGHT;
		ageCont.addView(startAgeWheel, startAgeLp);
		ageCont.addView(endAgeWheel, endAgeLp);
		// A saved minAge2 preselects the start wheel at the entry whose "value" matches it. The
		// comparison is done as text.
		if (!TextFilter.isBlank(searchWhere.searchParams.get("minAge2"))) {
			int min = MapListUtils.indexOfValue(ageList, "value", searchWhere.searchParams.get("minAge2").toString());
			startAgeWheel.setCurrentItem(min);
		}
		// The end wheel is preselected the same way from maxAge2. When neither value is set, both
		// wheels stay on their default item.
		if (!TextFilter.isBlank(searchWhere.searchParams.get("maxAge2"))) {
			int max = MapListUtils.indexOfValue(endAgeList, "value", searchWhere.searchParams.get("maxAge2").toString());
			endAgeWheel.setCurrentItem(max);
		}
		// Each listener receives both wheels and the end list, so scrolling one wheel can adjust
		// the other.
		startAgeWheel.addScrollingListener(new ResetEndAgeListener(this, startAgeWheel, endAgeWheel, endAgeList));
		endAgeWheel.addScrollingListener(new ResetStartAgeListener(this, startAgeWheel, endAgeWheel, endAgeList));
		searchWhere.ageDialog = new ConfirmBottomBoxDialog(searchWhere.context);
		searchWhere.ageDialog.setOnConfirmListener(new AgeRangeConfirmListener(this, startAgeWheel, endAgeWheel));
		searchWhere.ageDialog.setBodyView(ageCont);
		searchWhere.ageDialog.show();
	}
}
