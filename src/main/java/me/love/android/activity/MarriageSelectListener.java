package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Confirms the marriage filter chosen in the SearchWhere wheel dialog by updating the activity's
 * searchParams and its label.
 */
class MarriageSelectListener implements View.OnClickListener {
    final WhereClickListener searchWhere;
    final WheelAdapter adapter;
    final WheelView wheel;

    MarriageSelectListener(WhereClickListener searchWhere, WheelAdapter adapter, WheelView wheel) {
        this.searchWhere = searchWhere;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        searchWhere.activity.marriageDialog.hide();
        // The name is trimmed before the comparison, so padding around the literal option name
        // still matches it.
        String name = adapter.getItemMap(this.wheel.getCurrentItem()).get("name").toString().trim();
        // Choosing the item whose name is the literal "不限" drops the marriage key entirely instead
        // of storing a value for it.
        if (name.equals("不限")) {
            searchWhere.activity.searchParams.remove("marriage");
        } else {
            searchWhere.activity.searchParams.put("marriage", adapter.getItemMap(
                    this.wheel.getCurrentItem()).get("value").toString());
        }

        // The label always shows the chosen name, then updateTextColors refreshes the activity's
        // text styling after the change.
        searchWhere.activity.marriageText.setText(name);
        searchWhere.activity.updateTextColors();
    }
}
