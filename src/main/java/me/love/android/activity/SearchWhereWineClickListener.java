/*
 * Opens the drinking filter picker on the search-condition screen and builds it only on the first
 * click. The picker is a bottom confirm dialog with one non-cyclic, nine-row wheel over the
 * unlimited option plus the wine dictionary entries. The dialog is cached in where.wineDialog, and
 * SearchWhereWineConfirmListener applies the choice.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import me.love.android.util.ProfileDictionary;
import app.util2.MapListUtils;
import app.util2.TextFilter;

class SearchWhereWineClickListener implements View.OnClickListener {
    final SearchWhere where;

    SearchWhereWineClickListener(SearchWhere where) {
        this.where = where;
    }

    @Override
    public void onClick(View v) {
        // Reuses the cached dialog, so the wheel keeps whatever position it was left at rather
        // than being re-synced with searchParams.
        if(where.wineDialog != null) {
            where.wineDialog.show();
            return;
        }

        // A copy is made so that adding the unlimited option at index 0 does not modify
        // ProfileDictionary.wines.
        List<Map<String,Object>> items = new ArrayList<Map<String,Object>>(ProfileDictionary.wines);
        items.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout optionWrapper = new LinearLayout(where.context);
        optionWrapper.setOrientation(LinearLayout.HORIZONTAL);

        WheelView wheel = new WheelView(where.context);
        wheel.setVisibleItems(9);
        wheel.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter(items);
        adapter.setLabelKey("name");
        wheel.setAdapter(adapter);
        LinearLayout.LayoutParams pickNumberLayout = new LinearLayout.LayoutParams(where.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        pickNumberLayout.gravity = Gravity.LEFT;
        optionWrapper.addView(wheel, pickNumberLayout);
        // The saved wine value is located among items that begin with the unlimited entry, so a
        // dictionary entry at position 0 is selected at wheel index 1.
        if (TextFilter.isBlank(where.searchParams.get("wine")) == false) {
            wheel.setCurrentItem(MapListUtils.indexOfValue(items,"value", where.searchParams.get("wine").toString()));
        }

        where.wineDialog = new ConfirmBottomBoxDialog(where.context);
        where.wineDialog.setConfirmListener(new SearchWhereWineConfirmListener(this,adapter,wheel));
        where.wineDialog.setBody(optionWrapper);
        where.wineDialog.show();
    }

}
