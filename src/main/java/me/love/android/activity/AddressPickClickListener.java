/*
 * Applies the province and city chosen on two wheels to the search filter of the owning
 * SearchWhere screen. It updates the request parameters, the address label and its colours in one
 * click.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class AddressPickClickListener implements View.OnClickListener {
	final SearchRegionClickListener owner;
	final WheelView provinceWheel;
	final WheelView cityWheel;
	AddressPickClickListener(SearchRegionClickListener owner, WheelView provinceWheel, WheelView cityWheel) {
		this.owner = owner;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		// The dialog is hidden first, but the wheels still hold their current positions, so the
		// selections read below are unaffected.
		owner.searchWhere.addressDialog.hide();
		Map province = ((WheelAdapter) provinceWheel.getAdapter()).getItemData(provinceWheel.getCurrentItem());
		Map city = ((WheelAdapter) cityWheel.getAdapter()).getItemData(cityWheel.getCurrentItem());
		// Each wheel item is a map that must contain "id" and "name". A missing entry makes
		// toString throw here.
		String provinceCode = province.get("id").toString();
		String cityCode = city.get("id").toString();
		String provinceName = province.get("name").toString();
		String cityName = city.get("name").toString();
		// An id of "-1" is the no-limit choice. The key is removed rather than sent, and the shown
		// name becomes the fixed no-limit label.
		if (provinceCode.equals("-1")) {
			owner.searchWhere.searchParams.remove("provinceId");
			provinceName = "不限";
		} else {
			owner.searchWhere.searchParams.put("provinceId", provinceCode);
		}
		if (cityCode.equals("-1")) {
			owner.searchWhere.searchParams.remove("cityId");
			cityName = "不限";
		} else {
			owner.searchWhere.searchParams.put("cityId", cityCode);
		}
		// For example, province "A" with the city set to no-limit gives "A-" plus the no-limit
		// label. The result is stored as addressName and shown in addressText.
		String address = provinceName + "-" + cityName;
		owner.searchWhere.searchParams.put("addressName", address);
		owner.searchWhere.addressText.setText(address);
		owner.searchWhere.updateTextColors();
	}
}
