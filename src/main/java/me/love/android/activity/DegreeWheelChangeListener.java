/*
 * When scrolling stops on a degree wheel, this applies the same rule the confirm listener uses: a
 * maximum other than -1 must not be below the minimum. If it is, the max wheel gets a new adapter
 * over editUser.wantSalaryMaxList and moves to the min wheel's index.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class DegreeWheelChangeListener implements OnWheelScrollListener {

        final WheelView maxWheel;
        final WheelView minWheel;
        final EditUser editUser;

        DegreeWheelChangeListener(EditUser editUser, WheelView minWheel, WheelView maxWheel) {
            this.editUser = editUser;
            this.minWheel = minWheel;
            this.maxWheel = maxWheel;
        }

        /**
         * Left empty; only the end of a scroll triggers the check.
         */
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            WheelAdapter wa1 = (WheelAdapter) minWheel.getAdapter();
            WheelAdapter wa2 = (WheelAdapter) maxWheel.getAdapter();
            Map minItem = (Map) wa1.getItem(minWheel.getCurrentItem());
            Map maxItem = (Map) wa2.getItem(maxWheel.getCurrentItem());
            int minValue = Integer.parseInt(minItem.get("value").toString());
            int maxValue = Integer.parseInt(maxItem.get("value").toString());
            if (maxValue != -1 && minValue > maxValue) {
                wa2 = new WheelAdapter(editUser.wantSalaryMaxList);
                wa2.setTextKey("name");
                maxWheel.setAdapter(wa2);
                // This copies the min wheel's position index, not its value.
                maxWheel.setCurrentItem(minWheel.getCurrentItem());
            }
        }
    }
