/*
 * Keeps an age range in order once either wheel stops scrolling. It compares the "value" entries
 * of the two selected items. When the start value is larger, the start wheel gets a fresh adapter
 * over editUser.wantAgeMaxList, labelled by "name", and jumps to the end wheel's current index.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class AgeRangeWheelListener implements OnWheelScrollListener {

    AgeRangeWheelListener(EditUser editUser, WheelView startWheel, WheelView endWheel) {
        this.editUser = editUser;
        this.startWheel = startWheel;
        this.endWheel = endWheel;
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        WheelAdapter srcAdp = (WheelAdapter) startWheel.getAdapter();
        Map<String, Object> startData = srcAdp.getItemData(startWheel.getCurrentItem());
        WheelAdapter dstAdp = (WheelAdapter) endWheel.getAdapter();
        Map<String, Object> endData = dstAdp.getItemData(endWheel.getCurrentItem());

        int startVal = Integer.parseInt(startData.get("value").toString());
        int endVal = Integer.parseInt(endData.get("value").toString());
        // Only a strictly larger start triggers the reset. For example, start 30 with end 25 moves
        // the start wheel to the end wheel's index, while 25 with 25 is left alone.
        if (startVal > endVal) {
            WheelAdapter<Map<String, Object>> adapter = new WheelAdapter<>(editUser.wantAgeMaxList);
            adapter.setLabelKey("name");
            startWheel.setAdapter(adapter);
            startWheel.setCurrentItem(endWheel.getCurrentItem());
        }
    }

    @Override
    public void onScrollingStarted(WheelView view) {

    }

    private final EditUser editUser;
    private final WheelView startWheel;
    private final WheelView endWheel;
}
