/*
 * Opens the weight range filter dialog for the search conditions screen, creating it on first use
 * and reshowing the cached dialog after that. Two non-cyclic wheels, min on the left and max on
 * the right, list the unlimited option followed by the weight options, each starting at the value
 * already in searchParams under minWeight or maxWeight. Confirmation is delegated to
 * WeightRangeConfirmClickListener with both adapters and wheels.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WeightRangeClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    WeightRangeClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reusing the dialog keeps both wheels where the user left them; searchParams is not read
        // again.
        if (this.searchWhere.weightDialog != null) {
            this.searchWhere.weightDialog.show();
            return;
        }
        // A copy of ProfileDictionary.weights is made so that inserting the unlimited option at
        // index 0 leaves the shared list untouched; both wheels share this one copy.
        List weightMaps = new ArrayList(ProfileDictionary.weights);
        weightMaps.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout container = new LinearLayout(this.searchWhere.context);
        // Places the min and max wheels side by side.
        container.setOrientation(LinearLayout.HORIZONTAL);
        WheelView minWheel = new WheelView(this.searchWhere.context);
        minWheel.setVisibleItems(9);
        minWheel.setCyclic(false);
        WheelAdapter minAdapter = new WheelAdapter(weightMaps);
        minAdapter.setLabelKey("name");
        minWheel.setAdapter(minAdapter);
        WheelView maxWheel = new WheelView(this.searchWhere.context);
        maxWheel.setVisibleItems(9);
        maxWheel.setCyclic(false);
        WheelAdapter maxAdapter = new WheelAdapter(weightMaps);
        maxAdapter.setLabelKey("name");
        maxWheel.setAdapter(maxAdapter);
        // Each wheel asks for half the screen width with weight 1, so the two split the row
        // evenly; e.g. 1080 px gives 540 each.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(this.searchWhere.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        leftParams.gravity = Gravity.LEFT;
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(this.searchWhere.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        rightParams.gravity = Gravity.RIGHT;
        container.addView(minWheel, leftParams);
        container.addView(maxWheel, rightParams);
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("minWeight"))) {
            // Indexes are found in the list with the extra first entry, so they line up with wheel
            // positions.
            int index = MapListUtils.indexOfValue(weightMaps, "value", this.searchWhere.searchParams.get("minWeight").toString());
            minWheel.setCurrentItem(index);
        }
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("maxWeight"))) {
            int index = MapListUtils.indexOfValue(weightMaps, "value", this.searchWhere.searchParams.get("maxWeight").toString());
            maxWheel.setCurrentItem(index);
        }
        this.searchWhere.weightDialog = new ConfirmBottomBoxDialog(this.searchWhere.context);
        this.searchWhere.weightDialog.setConfirmListener(new WeightRangeConfirmClickListener(this, minAdapter, minWheel, maxAdapter, maxWheel));
        this.searchWhere.weightDialog.setContentLayout(container);
        this.searchWhere.weightDialog.show();
    }
}
