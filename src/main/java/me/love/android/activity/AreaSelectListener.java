/*
 * Handles confirmation of the three-level area picker: it hides the address dialog, reads the
 * selected province, city and county entries from their wheels, and writes their ids and names
 * into the shared EditUser.userData map. The three names, joined by single spaces, become the text
 * of the address field.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Keeps the activity and the three wheels so that onClick can read the selections once the user
 * confirms.
 */
class AreaSelectListener implements View.OnClickListener {
    final EditUser activity;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final WheelView countyWheel;

    AreaSelectListener(EditUser activity, WheelView provinceWheel, WheelView cityWheel, WheelView countyWheel) {
        this.activity = activity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.countyWheel = countyWheel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        activity.addressDialog.hide();
        // Each wheel's current index is looked up in its own adapter, so each adapter's item maps
        // must carry "id" and "name" keys.
        Map proMap = ((WheelAdapter) provinceWheel.getAdapter()).getItemMap(provinceWheel.getCurrentItem());
        Map cityMap = ((WheelAdapter) cityWheel.getAdapter()).getItemMap(cityWheel.getCurrentItem());
        Map countyMap = ((WheelAdapter) countyWheel.getAdapter()).getItemMap(countyWheel.getCurrentItem());

        // A selected item without an "id" or "name" entry makes toString throw a
        // NullPointerException, and no values are then stored.
        String provinceId = proMap.get("id").toString();
        String cityId = cityMap.get("id").toString();
        String countyId = countyMap.get("id").toString();
        String provinceName = proMap.get("name").toString();
        String cityName = cityMap.get("name").toString();
        String countyName = countyMap.get("name").toString();

        // userData is static, so these values outlive this activity instance and are shared with
        // every other user of EditUser.userData.
        EditUser.userData.put("provinceId", provinceId);
        EditUser.userData.put("cityId", cityId);
        EditUser.userData.put("countyId", countyId);
        EditUser.userData.put("provinceName", provinceName);
        EditUser.userData.put("cityName", cityName);
        EditUser.userData.put("countyName", countyName);

        // For example, selections named A, B and C are shown as "A B C".
        activity.addressText.setText(provinceName + " " + cityName + " " + countyName);
    }
}
