/*
 * Confirms the weight range dialog of a SearchWhere screen reached through
 * WeightRangeClickListener. The minimum and maximum come from two wheels with their own adapters.
 * A "value" of "-1" removes its key from searchParams and shows "不限"; any other value is stored as
 * a String. The label then shows both ends with " kg", and text colors are refreshed.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WeightRangeConfirmClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final WeightRangeClickListener owner;
    final WheelAdapter weightAdapter;
    final WheelView minWheel;
    final WheelAdapter maxAdapter;
    final WheelView maxWheel;

    WeightRangeConfirmClickListener(@SuppressWarnings("all") WeightRangeClickListener owner,
                                    WheelAdapter weightAdapter, WheelView minWheel, WheelAdapter maxAdapter, WheelView maxWheel) {
        this.owner          = owner;
        this.weightAdapter  = weightAdapter;
        this.minWheel       = minWheel;
        this.maxAdapter     = maxAdapter;
        this.maxWheel       = maxWheel;
    }

    @Override
    public void onClick(View v) {
        owner.searchWhere.weightDialog.hide();
        String minWeight = weightAdapter.getItem(minWheel.getCurrentItem()).get("value").toString();
        String maxWeight = maxAdapter.getItem(maxWheel.getCurrentItem()).get("value").toString();
        // Example: min "50" and max "-1" store minWeight "50", drop maxWeight and show "50 - 不限
        // kg".
        if (minWeight.equals("-1")) {
            owner.searchWhere.searchParams.remove("minWeight");
            minWeight = "不限";
        } else owner.searchWhere.searchParams.put("minWeight", minWeight);
        if (maxWeight.equals("-1")) {
            owner.searchWhere.searchParams.remove("maxWeight");
            maxWeight = "不限";
        } else owner.searchWhere.searchParams.put("maxWeight", maxWeight);
        owner.searchWhere.weightText.setText(minWeight + " - " + maxWeight + " kg");
        owner.searchWhere.updateTextColors();
    }
}
