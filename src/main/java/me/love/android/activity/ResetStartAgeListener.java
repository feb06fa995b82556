/*
 * Scroll listener for an age-range picker that, once scrolling stops, lowers the start wheel when
 * its value is above the end wheel's. The start wheel gets a fresh adapter over the same list and
 * is moved to the end wheel's index, so both wheels show the same age.
 */
package me.love.android.activity;

import java.util.List;
import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class ResetStartAgeListener implements OnWheelScrollListener {
    final AgeDialogClickListener owner;
    final WheelView startWheel;
    final WheelView endWheel;
    final List items;

    ResetStartAgeListener(AgeDialogClickListener ownerPage, WheelView startAgeWheel, WheelView endAgeWheel, List ageList) {
        owner = ownerPage;
        startWheel = startAgeWheel;
        endWheel = endAgeWheel;
        items = ageList;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        Map<String, Object> startItem = ((WheelAdapter) startWheel.getAdapter()).getItemData(startWheel.getCurrentItem());
        Map<String, Object> endItem = ((WheelAdapter) endWheel.getAdapter()).getItemData(endWheel.getCurrentItem());
        int startValue = Integer.parseInt(startItem.get("value").toString());
        int endValue = Integer.parseInt(endItem.get("value").toString());
        if (startValue > endValue) {
            // For example, start at value 40 and end at index 5 with value 28 moves the start
            // wheel to index 5, so it shows 28. This relies on both wheels listing the same items
            // in the same order.
            WheelAdapter newAdapter = new WheelAdapter(items);
            newAdapter.setTextKey("name");
            startWheel.setAdapter(newAdapter);
            startWheel.setCurrentItem(endWheel.getCurrentItem());
        }
    }
}
