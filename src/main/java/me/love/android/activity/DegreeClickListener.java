/*
 * Applies the degree filter chosen in the search conditions dialog: a "不限" pick removes the degree
 * key from searchParams, any other pick stores its value, then the label and text colours are
 * refreshed.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class DegreeClickListener implements View.OnClickListener {
    final DegreeFilterClickListener owner;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    DegreeClickListener(DegreeFilterClickListener degreeFilterClickListener, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.owner = degreeFilterClickListener;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.searchWhere.degreeDialog.hide();
        String selectedName = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        // The unlimited case is detected by the trimmed display name, so an item named "不限" clears
        // the filter whatever its value.
        if (selectedName.equals("不限")) {
            this.owner.searchWhere.searchParams.remove("degree");
        } else {
            this.owner.searchWhere.searchParams.put("degree", this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString());
        }
        this.owner.searchWhere.degreeText.setText(selectedName);
        this.owner.searchWhere.updateTextColors();
    }
}
