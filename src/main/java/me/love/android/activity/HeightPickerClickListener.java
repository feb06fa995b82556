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

/**
 * Builds the min/max height dialog on the first click and reuses it afterwards.
 */
class HeightPickerClickListener implements View.OnClickListener {
    final SearchWhere where;

    HeightPickerClickListener(SearchWhere _where) {
        where = _where;
    }

    @Override
    public void onClick(View v) {
        // A reused dialog is not reset from searchParams, so it shows the last positions scrolled
        // to.
        if (where.heightDialog != null) {
            where.heightDialog.show();
            return;
        }
        // Copies heights first, so the unlimited entry is added to the copy only and
        // ProfileDictionary.heights is left unchanged.
        List<Object> __list = new ArrayList<Object>(ProfileDictionary.heights);
        // The unlimited entry is at position 0, so a wheel left untouched means no limit.
        __list.add(0, ProfileDictionary.unlimitedOption);

        LinearLayout __layout = new LinearLayout(where.context);
        __layout.setOrientation(LinearLayout.HORIZONTAL);

        final WheelView __heightOneWheel = new WheelView(where.context);
        __heightOneWheel.setVisibleItems(9);
        __heightOneWheel.setCyclic(false);
        final WheelAdapter<Object> __heightOneAdapter = new WheelAdapter<Object>(__list);
        __heightOneAdapter.setItemTextKey("name");
        __heightOneWheel.setAdapter(__heightOneAdapter);

        final WheelView __heightTwoWheel = new WheelView(where.context);
        __heightTwoWheel.setVisibleItems(9);
        __heightTwoWheel.setCyclic(false);
        // Both adapters share one list, so any change to it shows in both wheels.
        final WheelAdapter<Object> __heightTwoAdapter = new WheelAdapter<Object>(__list);
        __heightTwoAdapter.setItemTextKey("name");
        __heightTwoWheel.setAdapter(__heightTwoAdapter);

        // Both wheels get the same width and weight 1, so they split the row evenly.
        LinearLayout.LayoutParams __oneParams = new LinearLayout.LayoutParams(where.mode / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        __oneParams.gravity = Gravity.LEFT;

        LinearLayout.LayoutParams __twoParams = new LinearLayout.LayoutParams(where.mode / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        __twoParams.gravity = Gravity.RIGHT;

        __layout.addView(__heightOneWheel, __oneParams);
        __layout.addView(__heightTwoWheel, __twoParams);

        // A stored bound is restored only when it is not blank. Otherwise the wheel keeps its
        // default position.
        if (!TextFilter.isBlank(where.searchParams.get("minHeight"))) {
            __heightOneWheel.setCurrentItem(MapListUtils.indexOfValue(__list, "value", where.searchParams.get("minHeight").toString()));
        }
        if (!TextFilter.isBlank(where.searchParams.get("maxHeight"))) {
            __heightTwoWheel.setCurrentItem(MapListUtils.indexOfValue(__list, "value", where.searchParams.get("maxHeight").toString()));
        }

        where.heightDialog = new ConfirmBottomBoxDialog(where.context);
        where.heightDialog.setOnConfirmListener(new HeightConfirmClickListener(this, __heightOneAdapter, __heightOneWheel, __heightTwoAdapter, __heightTwoWheel));
        where.heightDialog.setContentLayout(__layout);
        where.heightDialog.show();
    }
}
