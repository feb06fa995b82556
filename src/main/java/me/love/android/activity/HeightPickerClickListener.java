/*
 * Opens the height-range picker for SearchWhere. The first click builds a bottom dialog with two
 * identical wheels over the height list, pre-selects them from searchParams and stores the dialog
 * in where.heightDialog. Later clicks reuse that dialog, so the wheels keep their last positions.
 * Confirming goes to HeightConfirmClickListener, which writes the choice back into searchParams.
 */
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

class HeightPickerClickListener implements View.OnClickListener {
    final SearchWhere where;

    HeightPickerClickListener(SearchWhere where) {
        this.where = where;
    }

    @Override
    public void onClick(View v) {
        // Reusing the dialog returns early, so the wheels are not re-synced with searchParams if
        // it changed elsewhere.
        if (where.heightDialog != null) {
            where.heightDialog.show();
            return;
        }
        // The height list is copied so that the unlimited option can be inserted at index 0
        // without altering ProfileDictionary.heights. Both wheels share this copy.
        List<Object> list = new ArrayList<Object>(ProfileDictionary.heights);
        list.add(0, ProfileDictionary.unlimitedOption);

        LinearLayout layout = new LinearLayout(where.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        final WheelView heightOneWheel = new WheelView(where.context);
        heightOneWheel.setVisibleItems(9);
        heightOneWheel.setCyclic(false);
        final WheelAdapter<Object> heightOneAdapter = new WheelAdapter<Object>(list);
        heightOneAdapter.setItemTextKey("name");
        heightOneWheel.setAdapter(heightOneAdapter);

        final WheelView heightTwoWheel = new WheelView(where.context);
        heightTwoWheel.setVisibleItems(9);
        heightTwoWheel.setCyclic(false);
        final WheelAdapter<Object> heightTwoAdapter = new WheelAdapter<Object>(list);
        heightTwoAdapter.setItemTextKey("name");
        heightTwoWheel.setAdapter(heightTwoAdapter);

        // Each wheel gets half the screen width and weight 1, so the two split the row evenly.
        LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(where.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        oneParams.gravity = Gravity.LEFT;

        LinearLayout.LayoutParams twoParams = new LinearLayout.LayoutParams(where.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        twoParams.gravity = Gravity.RIGHT;

        layout.addView(heightOneWheel, oneParams);
        layout.addView(heightTwoWheel, twoParams);

        // Only a non-blank saved bound moves a wheel; the index is found by matching each item's
        // "value" against the saved string.
        if (!TextFilter.isBlank(where.searchParams.get("minHeight"))) {
            heightOneWheel.setCurrentItem(MapListUtils.indexOfValue(list, "value", where.searchParams.get("minHeight").toString()));
        }
        if (!TextFilter.isBlank(where.searchParams.get("maxHeight"))) {
            heightTwoWheel.setCurrentItem(MapListUtils.indexOfValue(list, "value", where.searchParams.get("maxHeight").toString()));
        }

        where.heightDialog = new ConfirmBottomBoxDialog(where.context);
        where.heightDialog.setOnConfirmListener(new HeightConfirmClickListener(this, heightOneAdapter, heightOneWheel, heightTwoAdapter, heightTwoWheel));
        where.heightDialog.setContentLayout(layout);
        where.heightDialog.show();
    }
}
