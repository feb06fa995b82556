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

class IdentityPickerClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    IdentityPickerClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override
    public void onClick(View v) {
        if (this.searchWhere.identityDialog != null) {
            this.searchWhere.identityDialog.show();
            return;
        }
        List options = new ArrayList(ProfileDictionary.attestOptions);
        options.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout wheelLayout = new LinearLayout(this.searchWhere.context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.searchWhere.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter wheelAdapter = new WheelAdapter(options);
        wheelAdapter.setDisplayKey("name");
        wheelView.setAdapter(wheelAdapter);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(this.searchWhere.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.LEFT;
        wheelLayout.addView(wheelView, wheelParams);
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("identityState"))) {
            wheelView.setCurrentItem(MapListUtils.indexOfValue(options, "value", this.searchWhere.searchParams.get("identityState").toString()));
        }
        this.searchWhere.identityDialog = new ConfirmBottomBoxDialog(this.searchWhere.context);
        this.searchWhere.identityDialog.setConfirmListener(new IdentityPickerConfirmListener(this, wheelAdapter, wheelView));
        this.searchWhere.identityDialog.setContentLayout(wheelLayout);
        this.searchWhere.identityDialog.show();
    }
}
