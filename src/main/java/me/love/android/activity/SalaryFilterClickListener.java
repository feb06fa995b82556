/*
 * Applies the salary choice from the search conditions dialog: hides the salary dialog, removes
 * "salary" from searchParams when the "不限" item is picked or stores the item's value otherwise,
 * then updates the label and text colours.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SalaryFilterClickListener implements View.OnClickListener {
    final SalaryPickListener owner;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    SalaryFilterClickListener(SalaryPickListener salaryPickListener, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.owner = salaryPickListener;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.ctx.salaryDialog.hide();
        String selectedName = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        if (selectedName.equals("不限")) {
            this.owner.ctx.searchParams.remove("salary");
        } else {
            // The stored value is not trimmed, unlike the name used for the comparison.
            this.owner.ctx.searchParams.put("salary", this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString());
        }
        this.owner.ctx.salaryText.setText(selectedName);
        this.owner.ctx.updateTextColors();
    }
}
