/*
 * Keeps the two height wheels in order after scrolling stops on either wheel. It reads both
 * selected "value" entries, and when a bounded max falls below min, it rebuilds the max wheel and
 * moves it to the min wheel's index.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class HeightRangeWheelListener implements WheelScrollListener {

    EditUser editUser;
    WheelView minWheel, maxWheel;

    HeightRangeWheelListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
        this.editUser = editUser;
        this.minWheel = minWheel;
        this.maxWheel = maxWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        @SuppressWarnings("unchecked")
        Map<String, Object> min = (Map<String, Object>) ((WheelAdapter) minWheel.getAdapter()).getItem(minWheel.getCurrentItem());
        @SuppressWarnings("unchecked")
        Map<String, Object> max = (Map<String, Object>) ((WheelAdapter) maxWheel.getAdapter()).getItem(maxWheel.getCurrentItem());
        int minHeight = Integer.parseInt(min.get("value").toString());
        int maxHeight = Integer.parseInt(max.get("value").toString());
        if (maxHeight != -1 && minHeight > maxHeight) {
            // The new adapter is built from editUser.wantDegreeMaxList keyed by "name". The min
            // wheel's index must also exist in that list for the setCurrentItem call below; e.g.
            // min at index 4 selects index 4 there.
            WheelAdapter<Map<String, String>> adapter = new WheelAdapter<Map<String, String>>(
                    editUser.wantDegreeMaxList);
            adapter.setKey("name");
            maxWheel.setAdapter(adapter);
            maxWheel.setCurrentItem(minWheel.getCurrentItem());
        }
    }

}
