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

class CstPickerClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    CstPickerClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override
    public void onClick(View param) {
        if (this.searchWhere.cstDialog != null) {
            this.searchWhere.cstDialog.show();
            return;
        }
        List options = new ArrayList(ProfileDictionary.cstOptions);
        options.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout layout = new LinearLayout(this.searchWhere.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.searchWhere.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter wheelAdapter = new WheelAdapter(options);
        wheelAdapter.setDisplayKey("name");
        wheelView.setAdapter(wheelAdapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.searchWhere.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layout.addView(wheelView, layoutParams);
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("cst"))) {
            wheelView.setCurrentItem(MapListUtils.indexOfValue(options, "value", this.searchWhere.searchParams.get("cst").toString()));
        }
        this.searchWhere.cstDialog = new ConfirmBottomBoxDialog(this.searchWhere.context);
        this.searchWhere.cstDialog.setConfirmListener(new WheelConfirmListener(this, wheelAdapter, wheelView));
        this.searchWhere.cstDialog.setContentLayout(layout);
        this.searchWhere.cstDialog.show();
    }
}
