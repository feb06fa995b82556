/*
 * Confirms a province, city and county chosen on three wheels of the registration detail screen.
 * It hides the address dialog, copies each selected item's id and name into the static profileData
 * under provinceId/cityId/countyId and provinceName/cityName/countyName, shows the names joined by
 * hyphens in black, marks the address as set and asks the screen to re-check its next button.
 */
package me.love.android.activity;

import android.graphics.Color;
import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class RegionPickListener implements View.OnClickListener {
    final RegisterDetail detail;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final WheelView countyWheel;

    RegionPickListener(RegisterDetail registerDetail, WheelView wheelView, WheelView wheelView2, WheelView wheelView3) {
        this.detail = registerDetail;
        this.provinceWheel = wheelView;
        this.cityWheel = wheelView2;
        this.countyWheel = wheelView3;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.detail.addressDialog.hide();
        // Each item is read from the adapter currently installed on its wheel, which the scroll
        // listeners replace when the province or city changes.
        Map provinceItem = ((WheelAdapter) this.provinceWheel.getAdapter()).getItem(this.provinceWheel.getCurrentItem());
        Map cityItem = ((WheelAdapter) this.cityWheel.getAdapter()).getItem(this.cityWheel.getCurrentItem());
        Map countyItem = ((WheelAdapter) this.countyWheel.getAdapter()).getItem(this.countyWheel.getCurrentItem());
        String provinceId = provinceItem.get("id").toString();
        String cityId = cityItem.get("id").toString();
        String countyId = countyItem.get("id").toString();
        String provinceName = provinceItem.get("name").toString();
        String cityName = cityItem.get("name").toString();
        String countyName = countyItem.get("name").toString();
        RegisterDetail.profileData.put("provinceId", provinceId);
        RegisterDetail.profileData.put("cityId", cityId);
        RegisterDetail.profileData.put("countyId", countyId);
        RegisterDetail.profileData.put("provinceName", provinceName);
        RegisterDetail.profileData.put("cityName", cityName);
        RegisterDetail.profileData.put("countyName", countyName);
        // For names A, B and C the label reads "A-B-C".
        this.detail.addressText.setText(provinceName + "-" + cityName + "-" + countyName);
        this.detail.addressText.setTextColor(Color.BLACK);
        RegisterDetail.hasAddress = true;
        this.detail.updateNextButton();
    }
}
