/*
 * Confirms the drinking choice on the edit-profile screen. It hides the dialog, reads the name and
 * value of the item under the wheel, records the value in EditUser.userData, and shows the name in
 * the wine label.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import app.util2.TextFilter;

class EditUserWineConfirmListener implements View.OnClickListener {
    final EditUser user;
    final WheelAdapter adapter;
    final WheelView wheel;

    EditUserWineConfirmListener(EditUser user, WheelAdapter adapter, WheelView wheel) {
        this.user = user;
        this.adapter = adapter;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        user.wantWineDialog.hide();
        String name = adapter.getItem(wheel.getCurrentItem()).get("name").toString().trim();
        String value = adapter.getItem(wheel.getCurrentItem()).get("value").toString().trim();
        // A value that TextFilter.toInt turns into -1 deletes wantWine from the map. Other values
        // are stored as their trimmed text.
        if(TextFilter.toInt(value) == -1) {
            EditUser.userData.remove("wantWine");
        }else {
            EditUser.userData.put("wantWine", value);
        }

        user.wantWineText.setText(name);
    }

}
