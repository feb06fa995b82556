/*
 * Confirm handler for the height-range dialog built by HeightPickerClickListener. It reads the
 * chosen "value" from the minimum and maximum wheels, writes each into SearchWhere.searchParams or
 * removes it, shows the range in heightText, and then refreshes the text colours.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class HeightConfirmClickListener implements View.OnClickListener {
    final HeightPickerClickListener outer;
    final WheelAdapter minHeightAdapter;
    final WheelView minHeightWheel;
    final WheelAdapter maxHeightAdapter;
    final WheelView maxHeightWheel;

    HeightConfirmClickListener(HeightPickerClickListener outer, WheelAdapter minHeightAdapter, WheelView minHeightWheel, WheelAdapter maxHeightAdapter, WheelView maxHeightWheel) {
        this.outer = outer;
        this.minHeightAdapter = minHeightAdapter;
        this.minHeightWheel = minHeightWheel;
        this.maxHeightAdapter = maxHeightAdapter;
        this.maxHeightWheel = maxHeightWheel;
    }

    @Override
    public void onClick(View v) {
        outer.where.heightDialog.hide();
        String minValue = minHeightAdapter.getItemMap(minHeightWheel.getCurrentItem()).get("value").toString();
        String maxValue = maxHeightAdapter.getItemMap(maxHeightWheel.getCurrentItem()).get("value").toString();
        String minName = minValue;
        // The value "-1" marks the unlimited entry: the key is removed so the search has no bound,
        // and the label shows 不限. Example: min -1 and max 180 give "不限 - 180 cm", with only
        // maxHeight set.
        if (minValue.equals("-1")) {
            outer.where.searchParams.remove("minHeight");
            minName = "不限";
        } else {
            outer.where.searchParams.put("minHeight", minValue);
        }

        String maxName = maxValue;
        // The maximum is handled independently, so a minimum above the maximum is passed through
        // unchanged.
        if (maxValue.equals("-1")) {
            outer.where.searchParams.remove("maxHeight");
            maxName = "不限";
        } else {
            outer.where.searchParams.put("maxHeight", maxValue);
        }

        outer.where.heightText.setText(minName + " - " + maxName + " cm");
        outer.where.updateTextColors();
    }
}
