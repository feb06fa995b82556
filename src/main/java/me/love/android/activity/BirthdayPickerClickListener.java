/*
 * Opens the birthday filter dialog for a SearchWhere screen. The dialog is built on the first
 * click and cached in where.birthdayDialog, so later clicks only show it again. The build lays two
 * non-cyclic wheels side by side, months with an unlimited option first and then days, and
 * preselects any month and day already in searchParams. A RegionWheelChangedListener is attached
 * to the month wheel. BirthdayConfirmClickListener reads both wheels when the confirm button is
 * pressed.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class BirthdayPickerClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final SearchWhere where;

    BirthdayPickerClickListener(@SuppressWarnings("all") final SearchWhere where) { this.where = where; }

    @SuppressWarnings({"OverlyLongMethod", "rawtypes"})
    @Override
    public void onClick(View v) {
        // Once built, the dialog keeps its wheels and selections, so saved searchParams are
        // applied only on the first build.
        if (where.birthdayDialog != null) {
            where.birthdayDialog.show();
            return;
        }
        // Copies the shared month list before inserting the unlimited option, so
        // ProfileDictionary.months itself is not changed.
        final List months = new ArrayList<>(ProfileDictionary.months);
        months.add(0, ProfileDictionary.unlimitedOption);
        final LinearLayout ll = new LinearLayout(where.context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        final WheelView mWheel          = new WheelView(where.context);
        mWheel.setVisibleItems(9);
        mWheel.setCyclic(false);
        final WheelAdapter mAdapter     = new WheelAdapter(months);
        mAdapter.setLabelKey("name");
        mWheel.setAdapter(mAdapter);
        final WheelView dWheel          = new WheelView(where.context);
        dWheel.setVisibleItems(9);
        dWheel.setCyclic(false);
        // Each wheel gets half the screen width with equal weight 1; on a 1080-pixel-wide screen
        // both are 540 wide.
        final int itemWidth = AppUtils.screenWidth / 2;
        final LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mParam.gravity = Gravity.LEFT;
        final LinearLayout.LayoutParams leftParam       = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        final LinearLayout.LayoutParams rightParam      = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        rightParam.gravity = Gravity.RIGHT;
        ll.addView(mWheel, mParam);
        ll.addView(dWheel, leftParam);
        //判断是否已为之前的选择行为添加月份和天
        List days = ProfileDictionary.withUnlimited;
        // Without a saved month, the day wheel keeps the list that includes the unlimited option.
        if (!TextFilter.isBlank(where.searchParams.get("month"))) {
            final int selectMonth = MapListUtils.indexOfValue(months, "value", where.searchParams.get("month").toString());
            //selectMonth ==0，月默认就为不限
            mWheel.setCurrentItem(selectMonth);
            // Index 0 is the inserted unlimited option, so that choice keeps the unlimited day
            // list; any other month shows days31.
            days = selectMonth == 0 ? ProfileDictionary.withUnlimited : ProfileDictionary.days31;
        }
        final me.sydezo.android.xbase.widget.wheelView.WheelAdapter dAdapter = new me.sydezo.android.xbase.widget.wheelView.WheelAdapter(days);
        dAdapter.setLabelKey("name");
        dWheel.setAdapter(dAdapter);
        //查看是否选择过日
        if (!TextFilter.isBlank(where.searchParams.get("day")))
            dWheel.setCurrentItem(MapListUtils.indexOfValue(days, "value", where.searchParams.get("day").toString()));
        mWheel.addChangedListener(new RegionWheelChangedListener(this, mWheel, dWheel));
        where.birthdayDialog = new ConfirmBottomBoxDialog(where.context);
        where.birthdayDialog.setConfirmListener(new BirthdayConfirmClickListener(this, mWheel, dWheel));
        where.birthdayDialog.setContentView(ll);
        where.birthdayDialog.show();
    }
}
