/*
 * Applies the province, city and county picked on three wheels to the hometown fields of the
 * EditUser form. Ids and names are stored in the static EditUser.userData and a space-joined label
 * is shown.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;

class HometownPickClickListener implements View.OnClickListener {
	final EditUser editUser;
	final WheelView provinceWheel;
	final WheelView cityWheel;
	final WheelView countyWheel;
	HometownPickClickListener(EditUser editUser, WheelView provinceWheel, WheelView cityWheel, WheelView countyWheel) {
		this.editUser = editUser;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.countyWheel = countyWheel;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		editUser.hometownDialog.hide();
		// One adapter variable is reused for all three wheels. Each wheel's adapter is read at
		// click time, so the lists swapped in by the scroll listeners are the ones read.
		WheelAdapter adapter = (WheelAdapter) provinceWheel.getAdapter();
		Map province = adapter.getItemData(provinceWheel.getCurrentItem());
		adapter = (WheelAdapter) cityWheel.getAdapter();
		Map city = adapter.getItemData(cityWheel.getCurrentItem());
		adapter = (WheelAdapter) countyWheel.getAdapter();
		Map county = adapter.getItemData(countyWheel.getCurrentItem());
		String provinceCode = province.get("id").toString();
		String cityCode = city.get("id").toString();
		String countyCode = county.get("id").toString();
		String provinceName = province.get("name").toString();
		String cityName = city.get("name").toString();
		String countyName = county.get("name").toString();
		Map userData = EditUser.userData;
		// The hometown nation is copied from the user's current nationId and nationName. Both must
		// already be present in userData, or toString throws.
		userData.put("hometownNationId", userData.get("nationId").toString());
		userData.put("hometownProvinceId", provinceCode);
		userData.put("hometownCityId", cityCode);
		userData.put("hometownCountyId", countyCode);
		userData.put("hometownNationName", userData.get("nationName").toString());
		userData.put("hometownProvinceName", provinceName);
		userData.put("hometownCityName", cityName);
		userData.put("hometownCountyName", countyName);
		// For example, province "P", city "C" and county "X" are shown as "P C X".
		String fullName = provinceName + " " + cityName + " " + countyName;
		editUser.hometownText.setText(fullName);
	}
}
