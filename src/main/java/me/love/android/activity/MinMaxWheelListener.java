/*
 * Keeps a min/max pair of wheels in order once scrolling stops. When the end wheel holds a value
 * other than -1 and the start value is larger, the end wheel gets a fresh adapter over
 * editUser.wantHeightMaxList, labelled by "name", and jumps to the start wheel's index. Unlike
 * StartEndWheelListener, it moves the end wheel, not the start wheel.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class MinMaxWheelListener implements OnWheelScrollListener {

    MinMaxWheelListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
        this.editUser = editUser;
        this.startWheel = minWheel;
        this.endWheel = maxWheel;
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        WheelAdapter srcAdp = (WheelAdapter) startWheel.getAdapter();
        Map<String, Object> startData = srcAdp.getItemData(startWheel.getCurrentItem());
        WheelAdapter dstAdp = (WheelAdapter) endWheel.getAdapter();
        Map<String, Object> endData = dstAdp.getItemData(endWheel.getCurrentItem());

        int startVal = Integer.parseInt(startData.get("value").toString());
        int endVal = Integer.parseInt(endData.get("value").toString());
        // An end value of -1 is exempt from the check. For example, start 170 with end 160 pulls
        // the end wheel to the start's index, but start 170 with end -1 stays as it is.
        if (endVal != -1 && startVal > endVal) {
            WheelAdapter<Map<String, Object>> adapter = new WheelAdapter<>(editUser.wantHeightMaxList);
            adapter.setLabelKey("name");
            endWheel.setAdapter(adapter);
            endWheel.setCurrentItem(startWheel.getCurrentItem());
        }
    }

    @Override
    public void onScrollingStarted(WheelView view) {

    }

    private final EditUser editUser;
    private final WheelView startWheel;
    private final WheelView endWheel;
}
