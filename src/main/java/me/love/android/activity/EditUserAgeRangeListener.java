/*
 * Keeps a pair of min and max age wheels in order. After either wheel stops scrolling, the
 * selected values are compared; if the minimum exceeds the maximum, the max wheel is rebuilt and
 * moved to the min wheel's position.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserAgeRangeListener implements OnWheelScrollListener {
    final EditUser editUser;
    final WheelView minWheel, maxWheel;

    EditUserAgeRangeListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
        this.editUser = editUser;
        this.minWheel = minWheel;
        this.maxWheel = maxWheel;
    }

    /**
     * Only the settled position matters, so nothing happens when scrolling begins.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        Map<String, Object> minMap = ((WheelAdapter<Map<String, Object>>) minWheel.getAdapter()).getItem(minWheel.getCurrentItem());
        Map<String, Object> maxMap = ((WheelAdapter<Map<String, Object>>) maxWheel.getAdapter()).getItem(maxWheel.getCurrentItem());

        int minAge = Integer.parseInt(minMap.get("value").toString());
        int maxAge = Integer.parseInt(maxMap.get("value").toString());

        if(minAge > maxAge) {
            WheelAdapter<Map<String, Object>> adapter = new WheelAdapter<Map<String, Object>>(editUser.wantAgeMaxList);
            adapter.setDisplayKey("name");
            maxWheel.setAdapter(adapter);
            // Example: if the min wheel at index 5 holds a larger age than the max wheel, the max
            // wheel moves to index 5. That shows the same age only when both lists hold the same
            // ages in the same order.
            maxWheel.setCurrentItem(minWheel.getCurrentItem());
        }
    }
}
