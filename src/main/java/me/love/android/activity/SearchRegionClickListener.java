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

/**
 * Opens a bottom dialog with a province wheel and a city wheel for the region filter. The dialog
 * is built on the first click and reused after that.
 */
class SearchRegionClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    SearchRegionClickListener(SearchWhere _searchWhere) {
        searchWhere = _searchWhere;
    }

    @Override
    public void onClick(View v) {
        // The province list is reloaded on every click, even when an existing dialog is only shown
        // again.
        searchWhere.unusedListOne = ProfileDictionary.getProvinceSummaries(true);
        // A reshown dialog keeps the wheel positions from the last time it was used. They are not
        // read again from searchParams.
        if (searchWhere.addressDialog != null) {
            searchWhere.addressDialog.show();
            return;
        }
        LinearLayout __layout = new LinearLayout(searchWhere.context);
        __layout.setOrientation(LinearLayout.HORIZONTAL);

        final WheelView __provinceWheel = new WheelView(searchWhere.context);
        __provinceWheel.setVisibleItems(9);
        __provinceWheel.setCyclic(false);
        final WheelAdapter<Object> __provinceAdapter = new WheelAdapter<Object>(searchWhere.unusedListOne);
        __provinceAdapter.setItemTextKey("name");
        __provinceWheel.setAdapter(__provinceAdapter);
        // With no provinceId set, "-1" is looked up instead. The position that gives depends on
        // indexOfValue.
        int __provinceIndex = MapListUtils.indexOfValue(searchWhere.unusedListOne, "id", TextFilter.stringOr(searchWhere.searchParams.get("provinceId"), "-1"));
        __provinceWheel.setCurrentItem(__provinceIndex);

        final WheelView __cityWheel = new WheelView(searchWhere.context);
        __cityWheel.setVisibleItems(9);
        __cityWheel.setCyclic(false);

        // Position 0 of the province list gets the unlimited city list. Position i loads the
        // cities of i - 1, because of the leading entry at 0. Example: position 3 loads
        // getCities(2, true).
        if (__provinceIndex == 0) {
            searchWhere.unusedListTwo = ProfileDictionary.withUnlimited;
        } else {
            searchWhere.unusedListTwo = ProfileDictionary.getCities((__provinceIndex - 1), true);
        }
        final WheelAdapter<Object> __cityAdapter = new WheelAdapter<Object>(searchWhere.unusedListTwo);
        __cityAdapter.setItemTextKey("name");
        __cityWheel.setAdapter(__cityAdapter);
        __cityWheel.setCurrentItem(MapListUtils.indexOfValue(searchWhere.unusedListTwo, "id", TextFilter.stringOr(searchWhere.searchParams.get("cityId"), "-1")));

        // Each wheel asks for a third of the screen width and has weight 1, so the leftover width
        // is split between them. Example: a 1080 px screen gives 360 each, plus half of the
        // remaining 360.
        int __half = AppUtils.screenWidth / 3;
        LinearLayout.LayoutParams __params = new LinearLayout.LayoutParams(__half, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        __params.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams __params1 = new LinearLayout.LayoutParams(__half, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams __params2 = new LinearLayout.LayoutParams(__half, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        __params2.gravity = Gravity.RIGHT;
        __layout.addView(__provinceWheel, __params);
        __layout.addView(__cityWheel, __params1);

        // Province scroll events go to NationWheelListener, which also gets the city wheel.
        __provinceWheel.addScrollingListener(new NationWheelListener(this, __cityWheel));

        searchWhere.addressDialog = new ConfirmBottomBoxDialog(searchWhere.context);
        // On confirm, AddressPickClickListener reads both wheels.
        searchWhere.addressDialog.setOnConfirmListener(new AddressPickClickListener(this, __provinceWheel, __cityWheel));
        searchWhere.addressDialog.setContentLayout(__layout);
        searchWhere.addressDialog.show();
    }
}
