/*
 * Opens the car filter picker for the search screen. The first click builds a bottom dialog
 * holding a single wheel over the car options with an unlimited entry placed first. It preselects
 * the car already in the search params and stores the dialog on SearchWhere, so later clicks only
 * show the stored dialog. Confirming is handled by CarPickListener with the same adapter and
 * wheel.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

class SearchWhereClickListener2 implements View.OnClickListener {
    final SearchWhere searchWhere;

    SearchWhereClickListener2(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override
    public void onClick(View v) {
        // Because the dialog is built once, the preselection below runs only on the first click,
        // and later changes to searchParams do not move the wheel.
        if(searchWhere.carDialog != null) {
            searchWhere.carDialog.show();
            return;
        }

        // The options are copied into a new list, so inserting the unlimited entry at index 0
        // leaves ProfileDictionary.carOptions unchanged. Every real option shifts down by one
        // position in the wheel.
        List<Map<String, Object>> carList = new ArrayList<Map<String, Object>>(ProfileDictionary.carOptions);
        carList.add(0, ProfileDictionary.unlimitedOption);

        LinearLayout layout = new LinearLayout(searchWhere.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        WheelView carWheel = new WheelView(searchWhere.context);
        carWheel.setVisibleItems(9);
        carWheel.setCyclic(false);
        WheelAdapter<Map<String, Object>> carAdapter = new WheelAdapter<Map<String, Object>>(carList);
        carAdapter.setDisplayKey("name");
        carWheel.setAdapter(carAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(searchWhere.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        layout.addView(carWheel, params);

        // Sets the currently selected car.
        if(!TextFilter.isBlank(searchWhere.searchParams.get("car"))) {
            int idx = MapListUtils.indexOfValue(carList, "value", searchWhere.searchParams.get("car").toString());
            carWheel.setCurrentItem(idx);
        }

        searchWhere.carDialog = new ConfirmBottomBoxDialog(searchWhere.context);
        searchWhere.carDialog.setOnConfirmClickListener(new CarPickListener(this, carAdapter, carWheel));
        searchWhere.carDialog.setContentLayout(layout);
        searchWhere.carDialog.show();
    }
}
