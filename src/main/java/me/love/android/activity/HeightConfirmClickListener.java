package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Confirm handler for the height range. It writes minHeight and maxHeight into searchParams and
 * updates the summary text.
 */
class HeightConfirmClickListener implements View.OnClickListener {
    final HeightPickerClickListener outer;
    final WheelAdapter minHeightAdapter;
    final WheelView minHeightWheel;
    final WheelAdapter maxHeightAdapter;
    final WheelView maxHeightWheel;

    HeightConfirmClickListener(HeightPickerClickListener _outer, WheelAdapter _minHeightAdapter, WheelView _minHeightWheel, WheelAdapter _maxHeightAdapter, WheelView _maxHeightWheel) {
        outer = _outer;
        minHeightAdapter = _minHeightAdapter;
        minHeightWheel = _minHeightWheel;
        maxHeightAdapter = _maxHeightAdapter;
        maxHeightWheel = _maxHeightWheel;
    }

    @Override
    public void onClick(View v) {
        outer.where.heightDialog.hide();
        String __id1 = minHeightAdapter.getItemMap(minHeightWheel.getCurrentItem()).get("value").toString();
        String __id2 = maxHeightAdapter.getItemMap(maxHeightWheel.getCurrentItem()).get("value").toString();
        String __name1 = __id1;
        // "-1" means no limit. The key is removed instead of stored, and "不限" is shown.
        if (__id1.equals("-1")) {
            outer.where.searchParams.remove("minHeight");
            __name1 = "不限";
        } else {
            outer.where.searchParams.put("minHeight", __id1);
        }

        String __name2 = __id2;
        if (__id2.equals("-1")) {
            outer.where.searchParams.remove("maxHeight");
            __name2 = "不限";
        } else {
            outer.where.searchParams.put("maxHeight", __id2);
        }

        // Example: min 160 with no max gives "160 - 不限 cm". A min above the max is not checked
        // here.
        outer.where.heightText.setText(__name1 + " - " + __name2 + " cm");
        // Runs after both params are written, so the colors follow the new filters.
        outer.where.updateTextColors();
    }
}
