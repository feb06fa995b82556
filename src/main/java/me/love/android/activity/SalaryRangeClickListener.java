/*
 * Confirm handler for the wanted-salary dialog. It reads both wheel selections, where a value of
 * -1 means no bound, and refuses a minimum above a real maximum. It then writes or removes
 * wantSalaryMin and wantSalaryMax in the shared static EditUser.userData and updates the label to
 * match.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import app.util.AppUtils;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SalaryRangeClickListener implements View.OnClickListener {
    final EditUser editUser;
    final WheelView minWheel;
    final WheelView maxWheel;

    SalaryRangeClickListener(EditUser editUser2, WheelView wheelView, WheelView maxWheelView) {
        this.editUser = editUser2;
        this.minWheel = wheelView;
        this.maxWheel = maxWheelView;
    }

    @Override
    public void onClick(View paramView) {
        Map min = ((WheelAdapter) this.minWheel.getAdapter()).getItem(this.minWheel.getCurrentItem());
        Map max = ((WheelAdapter) this.maxWheel.getAdapter()).getItem(this.maxWheel.getCurrentItem());
        int intMin = Integer.parseInt(min.get("value").toString());
        int intMax = Integer.parseInt(max.get("value").toString());
        // A maximum of -1 is open-ended, so any minimum passes. For example, min 5000 with max -1
        // passes, while min 8000 with max 5000 is refused and the dialog stays open.
        if (intMax != -1 && intMin > intMax) {
            AppUtils.showErrorToast(this.editUser.context, "起始月薪不能大于截止月薪");
            return;
        }
        String nameMin = min.get("name").toString();
        String nameMax = max.get("name").toString();
        // Each branch keeps userData in step with the label. An absent bound is removed rather
        // than stored as -1, and both -1 clears both keys.
        if (intMin == -1 && intMax == -1) {
            EditUser.userData.remove("wantSalaryMin");
            EditUser.userData.remove("wantSalaryMax");
            this.editUser.wantSalaryText.setText("\u4e0d\u9650");
        } else if (intMin == -1) {
            EditUser.userData.remove("wantSalaryMin");
            EditUser.userData.put("wantSalaryMax", intMax);
            this.editUser.wantSalaryText.setText(nameMax + "\u53ca\u4ee5\u4e0b");
        } else if (intMax == -1) {
            EditUser.userData.put("wantSalaryMin", intMin);
            EditUser.userData.remove("wantSalaryMax");
            this.editUser.wantSalaryText.setText(nameMin + "\u53ca\u4ee5\u4e0a");
        } else {
            EditUser.userData.put("wantSalaryMin", intMin);
            EditUser.userData.put("wantSalaryMax", intMax);
            this.editUser.wantSalaryText.setText(nameMin + " - " + nameMax);
        }
        // Hidden only after a valid choice, because the refused case returned earlier.
        this.editUser.wantSalaryDialog.hide();
    }
}
