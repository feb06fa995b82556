/*
 * Handles the confirm button of an age-range picker. It reads the items selected on the start and
 * end wheels and rejects a start above the end with an error toast. Otherwise it writes both
 * numeric ages into the owner's search parameters, shows the range as "start - end" text, hides
 * the age dialog and refreshes the text colours.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class AgeRangeConfirmListener implements View.OnClickListener {
    final AgeDialogClickListener owner;
    final WheelView startWheel;
    final WheelView endWheel;

    AgeRangeConfirmListener(AgeDialogClickListener ownerPage, WheelView startAgeWheel, WheelView endAgeWheel) {
        owner = ownerPage;
        startWheel = startAgeWheel;
        endWheel = endAgeWheel;
    }

    public void onClick(View view) {
        Map<String, Object> startItem = ((WheelAdapter) startWheel.getAdapter()).getItemData(startWheel.getCurrentItem());
        Map<String, Object> endItem = ((WheelAdapter) endWheel.getAdapter()).getItemData(endWheel.getCurrentItem());
        int startValue = Integer.parseInt(startItem.get("value").toString());
        int endValue = Integer.parseInt(endItem.get("value").toString());
        // The check compares the numeric values, not the names. For example, start 30 and end 25
        // stops here and leaves the parameters and the dialog unchanged.
        if (startValue > endValue) {
            AppUtils.showErrorToast(owner.searchWhere.context, "起始年龄不能大于截止年龄");
            return;
        }
        String startName = startItem.get("name").toString();
        String endName = endItem.get("name").toString();
        owner.searchWhere.searchParams.put("minAge2", startValue);
        owner.searchWhere.searchParams.put("maxAge2", endValue);
        owner.searchWhere.ageText.setText(startName + " - " + endName);
        owner.searchWhere.ageDialog.hide();
        owner.searchWhere.updateTextColors();
    }
}
