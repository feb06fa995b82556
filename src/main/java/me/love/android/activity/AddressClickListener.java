package me.love.android.activity;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import app.util2.MapListUtils;
import me.love.android.util.ProfileDictionary;
import me.love.android.widget.Dialog;
import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Address row of the registration form: province, city and county wheels. Moving the province or
 * city wheel rebuilds the wheels after it; OK stores the three ids and names in registerParams.
 */
class AddressClickListener implements View.OnClickListener, DialogInterface.OnClickListener,
        OnWheelChangedListener {
    final Register register;
    Dialog dialog;
    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView countyWheel;

    AddressClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        // Built once; later clicks show the wheels where they were left.
        if (dialog == null) {
            Map params = register.registerParams;
            register.provinceList = ProfileDictionary.getProvinceSummaries(false);
            provinceWheel = newWheel(register.provinceList);
            int provinceIndex = MapListUtils.indexOfValue(register.provinceList, "id", params.get("provinceId").toString());
            provinceWheel.setCurrentItem(provinceIndex);
            register.cityList = ProfileDictionary.getCities(provinceIndex, false);
            cityWheel = newWheel(register.cityList);
            int cityIndex = MapListUtils.indexOfValue(register.cityList, "id", params.get("cityId").toString());
            cityWheel.setCurrentItem(cityIndex);
            register.countyList = ProfileDictionary.getCounties(register.cityList, cityIndex, false);
            countyWheel = newWheel(register.countyList);
            countyWheel.setCurrentItem(MapListUtils.indexOfValue(register.countyList, "id", params.get("countyId").toString()));
            provinceWheel.addChangingListener(this);
            cityWheel.addChangingListener(this);

            LinearLayout wheels = new LinearLayout(register);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            int width = register.contentWidth / 3;
            LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            left.gravity = Gravity.LEFT;
            LinearLayout.LayoutParams center = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            right.gravity = Gravity.RIGHT;
            wheels.addView(provinceWheel, left);
            wheels.addView(cityWheel, center);
            wheels.addView(countyWheel, right);

            Dialog.Builder builder = new Dialog.Builder(register);
            builder.setTitle("所在地区");
            builder.setCustomView(wheels);
            builder.setPositiveButton("确定", this);
            dialog = builder.create();
        }
        dialog.show();
    }

    private WheelView newWheel(List items) {
        WheelView wheel = new WheelView(register);
        wheel.setVisibleItems(9);
        wheel.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setTextKey("name");
        wheel.setAdapter(adapter);
        return wheel;
    }

    @Override
    public void onChanged(WheelView wheel) {
        // A new province lists its cities from the first; any change lists the counties again.
        if (wheel == provinceWheel) {
            register.cityList = ProfileDictionary.getCities(provinceWheel.getCurrentItem(), false);
            WheelAdapter cityAdapter = new WheelAdapter(register.cityList);
            cityAdapter.setTextKey("name");
            cityWheel.setAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
        }
        register.countyList = ProfileDictionary.getCounties(register.cityList, cityWheel.getCurrentItem(), false);
        WheelAdapter countyAdapter = new WheelAdapter(register.countyList);
        countyAdapter.setTextKey("name");
        countyWheel.setAdapter(countyAdapter);
        countyWheel.setCurrentItem(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Map province = (Map) register.provinceList.get(provinceWheel.getCurrentItem());
        Map city = (Map) register.cityList.get(cityWheel.getCurrentItem());
        Map county = (Map) register.countyList.get(countyWheel.getCurrentItem());
        register.registerParams.put("provinceId", province.get("id").toString());
        register.registerParams.put("cityId", city.get("id").toString());
        register.registerParams.put("countyId", county.get("id").toString());
        register.registerParams.put("provinceName", province.get("name").toString());
        register.registerParams.put("cityName", city.get("name").toString());
        register.registerParams.put("countyName", county.get("name").toString());
        // The same "province-city-county" form that fillDefaults shows.
        register.addressText.setText(province.get("name") + "-" + city.get("name") + "-" + county.get("name"));
    }
}
