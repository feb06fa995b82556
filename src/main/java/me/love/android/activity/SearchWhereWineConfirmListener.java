/*
 * Applies the wine filter chosen in the search wheel. It hides the dialog, then either drops the
 * wine parameter or stores the selected item's value, and finally updates the label text and
 * colours.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SearchWhereWineConfirmListener implements View.OnClickListener {
    final SearchWhereWineClickListener rd;
    final WheelAdapter adapter;
    final WheelView wheel;

    SearchWhereWineConfirmListener(SearchWhereWineClickListener rd,WheelAdapter adapter,WheelView wheel) {
        this.rd = rd;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        rd.where.wineDialog.hide();
        String name = adapter.getItem(wheel.getCurrentItem()).get("name").toString().trim();
        // The test is on the display name, not the value, so it relies on the unlimited option's
        // label being exactly this literal. The stored value is not trimmed, unlike the name.
        if(name.equals("不限")) {
            rd.where.searchParams.remove("wine");
        }else {
            rd.where.searchParams.put("wine", adapter.getItem(wheel.getCurrentItem()).get("value").toString());
        }

        rd.where.wineText.setText(name);
        rd.where.updateTextColors();
    }

}
