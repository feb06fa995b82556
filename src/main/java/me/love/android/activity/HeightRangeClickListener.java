/*
 * Applies the wanted-height range picked on two wheels when the dialog is confirmed. Each wheel
 * item is a map whose "value" is a height in cm, or -1 for no bound. A valid pair is written to
 * the static EditUser.userData, the label is updated and the dialog is hidden; an inverted pair
 * shows an error toast instead.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class HeightRangeClickListener implements View.OnClickListener {

    EditUser editUser;
    WheelView minWheel, maxWheel;

    HeightRangeClickListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
        this.editUser = editUser;
        this.minWheel = minWheel;
        this.maxWheel = maxWheel;
    }

    @Override
    public void onClick(View v) {
        @SuppressWarnings("unchecked")
        Map<String, Object> min = (Map<String, Object>) ((WheelAdapter) minWheel.getAdapter()).getItem(minWheel.getCurrentItem());
        @SuppressWarnings("unchecked")
        Map<String, Object> max = (Map<String, Object>) ((WheelAdapter) maxWheel.getAdapter()).getItem(maxWheel.getCurrentItem());
        int minHeight = Integer.parseInt(min.get("value").toString());
        int maxHeight = Integer.parseInt(max.get("value").toString());
        // Only a bounded max is compared, since -1 means unbounded; e.g. min 170 with max 160
        // shows the toast "start height cannot exceed end height" and returns with the dialog
        // still open.
        if (maxHeight != -1 && minHeight > maxHeight) {
            AppUtils.showErrorToast(editUser.context,
                    "起始身高不能大于截止身高");
            return;
        }
        // An unbounded side has its key removed rather than stored as -1; e.g. min -1 with max 160
        // keeps only wantHeightMax and shows "160cm以下".
        if (minHeight == -1 && maxHeight == -1) {
            editUser.wantHeightText.setText("不限");
            EditUser.userData.remove("wantHeightMin");
            EditUser.userData.remove("wantHeightMax");
        } else if (minHeight == -1) {
            EditUser.userData.remove("wantHeightMin");
            EditUser.userData.put("wantHeightMax", maxHeight);
            editUser.wantHeightText.setText(maxHeight + "cm以下");
        } else if (maxHeight == -1) {
            EditUser.userData.remove("wantHeightMax");
            EditUser.userData.put("wantHeightMin", minHeight);
            editUser.wantHeightText.setText(minHeight + "cm以上");
        } else {
            EditUser.userData.put("wantHeightMax", maxHeight);
            EditUser.userData.put("wantHeightMin", minHeight);
            editUser.wantHeightText.setText(minHeight + "cm - " + maxHeight + "cm");
        }
        editUser.wantHeightDialog.hide();
    }

}
