/*
 * Opens the province and city picker for SearchWhere. The first click builds a bottom dialog with
 * a province wheel and a city wheel, selects both from searchParams' provinceId and cityId, and
 * stores the dialog in addressDialog; later clicks show the stored dialog. NationWheelListener is
 * attached to the province wheel together with the city wheel, and AddressPickClickListener
 * receives the confirm.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SearchRegionClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    SearchRegionClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override
    public void onClick(View v) {
        // provinceList is reloaded on every click, even when the stored dialog is reused, but a
        // reused dialog's province wheel keeps the adapter built on the first click.
        searchWhere.provinceList = ProfileDictionary.getProvinceSummaries(true);
        if (searchWhere.addressDialog != null) {
            searchWhere.addressDialog.show();
            return;
        }
        LinearLayout layout = new LinearLayout(searchWhere.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        final WheelView provinceWheel = new WheelView(searchWhere.context);
        provinceWheel.setVisibleItems(9);
        provinceWheel.setCyclic(false);
        final WheelAdapter<Object> provinceAdapter = new WheelAdapter<Object>(searchWhere.provinceList);
        provinceAdapter.setItemTextKey("name");
        provinceWheel.setAdapter(provinceAdapter);
        // A missing provinceId falls back to "-1", which is matched against each item's "id".
        int provinceIndex = MapListUtils.indexOfValue(searchWhere.provinceList, "id", TextFilter.stringOr(searchWhere.searchParams.get("provinceId"), "-1"));
        provinceWheel.setCurrentItem(provinceIndex);

        final WheelView cityWheel = new WheelView(searchWhere.context);
        cityWheel.setVisibleItems(9);
        cityWheel.setCyclic(false);

        // Index 0 gives the city wheel only the unlimited list. Otherwise cities are fetched with
        // provinceIndex - 1, skipping the province list's first entry. Example: provinceIndex 3
        // loads the cities for index 2.
        if (provinceIndex == 0) {
            searchWhere.cityList = ProfileDictionary.withUnlimited;
        } else {
            searchWhere.cityList = ProfileDictionary.getCities((provinceIndex - 1), true);
        }
        final WheelAdapter<Object> cityAdapter = new WheelAdapter<Object>(searchWhere.cityList);
        cityAdapter.setItemTextKey("name");
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(MapListUtils.indexOfValue(searchWhere.cityList, "id", TextFilter.stringOr(searchWhere.searchParams.get("cityId"), "-1")));

        // Each wheel is a third of AppUtils.screenWidth wide, while the height picker uses half of
        // where.screenWidth; only two wheels are added to the row.
        int wheelWidth = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        rightParams.gravity = Gravity.RIGHT;
        layout.addView(provinceWheel, leftParams);
        layout.addView(cityWheel, centerParams);

        provinceWheel.addScrollingListener(new NationWheelListener(this, cityWheel));

        searchWhere.addressDialog = new ConfirmBottomBoxDialog(searchWhere.context);
        searchWhere.addressDialog.setOnConfirmListener(new AddressPickClickListener(this, provinceWheel, cityWheel));
        searchWhere.addressDialog.setContentLayout(layout);
        searchWhere.addressDialog.show();
    }
}
