/*
 * Opens the degree filter dialog for the search conditions screen, building it on the first click
 * and reusing it afterwards. The dialog holds one non-cyclic wheel listing the unlimited option
 * followed by the degree options; if searchParams already has a degree, the wheel starts at that
 * entry. Confirming is handed to DegreeClickListener, which writes the choice back into
 * searchParams.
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

class DegreeFilterClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    DegreeFilterClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Once built, the dialog is cached on searchWhere, so later clicks only reshow it without
        // rebuilding or repositioning the wheel.
        if (this.searchWhere.degreeDialog != null) {
            this.searchWhere.degreeDialog.show();
            return;
        }
        // Copies the shared list before inserting the unlimited option at index 0, leaving
        // ProfileDictionary.degreeOptions unchanged; every degree position shifts up by one.
        List degreeMaps = new ArrayList(ProfileDictionary.degreeOptions);
        degreeMaps.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout container = new LinearLayout(this.searchWhere.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheel = new WheelView(this.searchWhere.context);
        wheel.setVisibleItems(9);
        wheel.setCyclic(false);
        WheelAdapter degreeAdapter = new WheelAdapter(degreeMaps);
        degreeAdapter.setLabelKey("name");
        wheel.setAdapter(degreeAdapter);
        // The wheel spans the full screen width.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(this.searchWhere.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.LEFT;
        container.addView(wheel, wheelParams);
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("degree"))) {
            // The index is looked up in the list with the extra first entry, so it matches wheel
            // positions.
            int index = MapListUtils.indexOfValue(degreeMaps, "value", this.searchWhere.searchParams.get("degree").toString());
            wheel.setCurrentItem(index);
        }
        this.searchWhere.degreeDialog = new ConfirmBottomBoxDialog(this.searchWhere.context);
        this.searchWhere.degreeDialog.setConfirmListener(new DegreeClickListener(this, degreeAdapter, wheel));
        this.searchWhere.degreeDialog.setContentLayout(container);
        this.searchWhere.degreeDialog.show();
    }
}
