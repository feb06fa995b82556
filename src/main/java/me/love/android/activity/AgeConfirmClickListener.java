/*
 * Confirms an age range picked on two wheels. On click it reads the selected item maps of the
 * start and end wheels. If the start value is larger than the end value, it shows an error toast
 * and leaves the dialog open. Otherwise it stores both bounds in the shared static
 * EditUser.userData map, writes the two labels into wantAgeText and hides wantAgeDialog.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import app.util2.DateUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class AgeConfirmClickListener implements View.OnClickListener {

    AgeConfirmClickListener(EditUser editUser, WheelView startWheel, WheelView endWheel) {
        this.editUser = editUser;
        this.startWheel = startWheel;
        this.endWheel = endWheel;
    }

    @Override
    public void onClick(View view) {
        WheelAdapter srcAdp = (WheelAdapter) startWheel.getAdapter();
        Map<String, Object> startData = srcAdp.getItemData(startWheel.getCurrentItem());
        WheelAdapter dstAdp = (WheelAdapter) endWheel.getAdapter();
        Map<String, Object> endData = dstAdp.getItemData(endWheel.getCurrentItem());

        // Each item map must hold a "value" that parses as an int and a "name" label, or this line
        // or the label reads below throw. Equal values pass the check, so a range such as 25 - 25
        // is accepted.
        int startVal = Integer.parseInt(startData.get("value").toString());
        int endVal = Integer.parseInt(endData.get("value").toString());
        if (startVal > endVal) {
            AppUtils.showErrorToast(editUser.context, "起始年龄不能大于截止年龄");
            return;
        }

        String startLabel = startData.get("name").toString();
        String endLabel = endData.get("name").toString();

        // The stored bounds are whatever DateUtils.getYearStart returns for each selected value,
        // not the raw wheel values.
        EditUser.userData.put("wantAgeMin", DateUtils.getYearStart(startVal));
        EditUser.userData.put("wantAgeMax", DateUtils.getYearStart(endVal));

        editUser.wantAgeText.setText(startLabel + " - " + endLabel);
        editUser.wantAgeDialog.hide();
    }

    private final EditUser editUser;
    private final WheelView startWheel;
    private final WheelView endWheel;
}
