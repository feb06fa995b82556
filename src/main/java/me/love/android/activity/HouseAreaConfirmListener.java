/*
 * Confirms a three-level province, city and county pick for the residence setting. It closes
 * AttestHouse's bottom dialog and reads the map behind each wheel's current item. It then copies
 * each map's id and name into AttestHouse.houseParams and shows the joined names in houseAddrText.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

//居住地址设置
class HouseAreaConfirmListener implements View.OnClickListener {
	final AttestHouse house;
	final WheelView provinceView;
	final WheelView cityView;
	final WheelView countyView;

	HouseAreaConfirmListener(AttestHouse attestHouse, WheelView provinceWheel, WheelView cityWheel, WheelView countyWheel) {
		this.house = attestHouse;
		this.provinceView = provinceWheel;
		this.cityView = cityWheel;
		this.countyView = countyWheel;
	}

	@Override
	public void onClick(View view) {
		this.house.bottomBoxDialog.hide();

		// Each adapter item is a map expected to hold id and name keys; if either key is missing,
		// the toString calls below throw.
		Map provinceMap = ((WheelAdapter)this.provinceView.getAdapter()).getItem(this.provinceView.getCurrentItem());
		Map cityMap = ((WheelAdapter)this.cityView.getAdapter()).getItem(this.cityView.getCurrentItem());
		Map countyMap = ((WheelAdapter)this.countyView.getAdapter()).getItem(this.countyView.getCurrentItem());

		String provinceId = provinceMap.get("id").toString();
		String cityId = cityMap.get("id").toString();
		String regionId = countyMap.get("id").toString();

		String provinceName = provinceMap.get("name").toString();
		String cityName = cityMap.get("name").toString();
		String regionName = countyMap.get("name").toString();

		// Ids and names are stored under separate keys, so later code can send the ids and still
		// redisplay the names.
		this.house.houseParams.put("houseProvinceId", provinceId);
		this.house.houseParams.put("houseCityId", cityId);
		this.house.houseParams.put("houseCountyId", regionId);

		this.house.houseParams.put("houseProvinceName", provinceName);
		this.house.houseParams.put("houseCityName", cityName);
		this.house.houseParams.put("houseCountyName", regionName);

		// Names are joined by single spaces, so picking A, B and C shows "A B C".
		this.house.houseAddrText.setText(provinceName + " " + cityName + " " + regionName);
	}
}
