/*
 * Confirms a degree range picked on two EditUser wheels. It reads the integer "value" and the
 * "name" of each selected item, rejects a minimum above the maximum, then writes wantDegreeMin and
 * wantDegreeMax into EditUser.userData, sets the summary text and hides the dialog. A value of -1
 * means that side has no bound.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class DegreeRangeConfirmListener implements View.OnClickListener {

        final WheelView maxWheel;
        final WheelView minWheel;
        final EditUser editUser;

        DegreeRangeConfirmListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
            this.editUser = editUser;
            this.minWheel = minWheel;
            this.maxWheel  = maxWheel;
        }


        @Override
        public void onClick(View view) {
            WheelAdapter wa1 = (WheelAdapter) minWheel.getAdapter();
            WheelAdapter wa2 = (WheelAdapter) maxWheel.getAdapter();
            Map minItem = (Map) wa1.getItem(minWheel.getCurrentItem());
            Map maxItem = (Map) wa2.getItem(maxWheel.getCurrentItem());
            int minValue = Integer.parseInt(minItem.get("value").toString());
            int maxValue = Integer.parseInt(maxItem.get("value").toString());
            // A maximum of -1 is open-ended, so no comparison is made. For example, min 3 with max
            // 2 shows the error toast and keeps the dialog open without saving.
            if (maxValue != -1 && minValue > maxValue) {
                AppUtils.showErrorToast(editUser.context,"起始学历不能大于截止学历");
                return;
            }
            String minValueText = minItem.get("name").toString();
            String maxValueText = maxItem.get("name").toString();
            // A -1 side removes its key instead of storing -1. Both -1 gives 不限, only min -1 gives
            // "X及以下", only max -1 gives "X及以上", and otherwise the text is "min - max".
            if (minValue == -1 && maxValue == -1) {
                EditUser.userData.remove("wantDegreeMin");
                EditUser.userData.remove("wantDegreeMax");
                editUser.wantDegreeText.setText("不限");
            } else if (minValue == -1) {
                EditUser.userData.remove("wantDegreeMin");
                EditUser.userData.put("wantDegreeMax", maxValue);
                editUser.wantDegreeText.setText(maxValueText + "及以下");
            } else if (maxValue == -1) {
                EditUser.userData.put("wantDegreeMin", minValue);
                EditUser.userData.remove("wantDegreeMax");
                editUser.wantDegreeText.setText(minValueText + "及以上");
            } else {
                EditUser.userData.put("wantDegreeMin", minValue);
                EditUser.userData.put("wantDegreeMax", maxValue);
                editUser.wantDegreeText.setText(minValueText + " - " + maxValueText);
            }
            editUser.wantDegreeDialog.hide();
        }
    }
