/*
 * Confirms the smoke choice in SearchWhere's wheel dialog. It hides the dialog, updates
 * searchParams, shows the chosen name in smokeText and recolours the texts.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SmokeWheelConfirmListener implements View.OnClickListener {
    final SearchWhereSmokeClickListener clickListener;
    final WheelAdapter adapter;
    final WheelView wheel;

    SmokeWheelConfirmListener(SearchWhereSmokeClickListener clickListener, WheelAdapter adapter, WheelView wheel) {
        this.clickListener = clickListener;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view) {
        this.clickListener.where.smokeDialog.hide();
        String name = this.adapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        // The unlimited entry is recognised by its name label, not its value. It removes smoke so
        // the search has no smoke condition; any other entry stores its value.
        if (name.equals("不限")) {
            this.clickListener.where.searchParams.remove("smoke");
        } else {
            this.clickListener.where.searchParams.put("smoke", this.adapter.getItem(this.wheel.getCurrentItem()).get("value").toString());
        }
        this.clickListener.where.smokeText.setText(name);
        this.clickListener.where.updateTextColors();
    }
}
