package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class IdentityPickerConfirmListener implements View.OnClickListener {
    final IdentityPickerClickListener parent;
    final WheelAdapter adapter;
    final WheelView wheelView;

    IdentityPickerConfirmListener(IdentityPickerClickListener parent, WheelAdapter adapter, WheelView view) {
        this.parent = parent;
        this.adapter = adapter;
        this.wheelView = view;
    }

    @Override
    public void onClick(View view) {
        this.parent.searchWhere.identityDialog.hide();
        String text = this.adapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
        if (text.equals("不限")) {
            this.parent.searchWhere.searchParams.remove("identityState");
        } else {
            this.parent.searchWhere.searchParams.put("identityState", this.adapter.getItem(this.wheelView.getCurrentItem()).get("value").toString());
        }
        this.parent.searchWhere.identityText.setText(text);
        this.parent.searchWhere.updateTextColors();
    }
}
