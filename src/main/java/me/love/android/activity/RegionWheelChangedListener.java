/*
 * Scroll listener that links a month wheel to a day wheel. When scrolling ends, it reads both
 * wheels' numeric "value" and, where needed, swaps the day wheel's list and resets it to the first
 * item; the start of a scroll is ignored.
 */
package me.love.android.activity;

import java.util.Map;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class RegionWheelChangedListener implements WheelScrollListener {
    final BirthdayPickerClickListener outer;
    final WheelView monthView;
    final WheelView dayView;

    RegionWheelChangedListener(BirthdayPickerClickListener outer, WheelView monthView, WheelView dayView) {
        this.outer = outer;
        this.monthView = monthView;
        this.dayView = dayView;
    }

    @Override
    public void onScrollingStarted(WheelView view) {
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        Map<String, Object> monthItem = ((WheelAdapter) monthView.getAdapter()).getItemMap(monthView.getCurrentItem());
        Map<String, Object> dayItem = ((WheelAdapter) dayView.getAdapter()).getItemMap(dayView.getCurrentItem());
        // Integer.parseInt throws if a "value" is not numeric.
        int month = Integer.parseInt(monthItem.get("value").toString());
        int day = Integer.parseInt(dayItem.get("value").toString());
        WheelAdapter<Object> adapter;
        // Month -1 loads ProfileDictionary.withUnlimited for the days, and a real month with day
        // still -1 switches to days31. If both are set, nothing changes and the chosen day is
        // kept. Example: month 5 with day -1 loads days31 at index 0.
        if (month == -1) {
            adapter = new WheelAdapter<Object>(ProfileDictionary.withUnlimited);
            adapter.setItemTextKey("name");
            dayView.setAdapter(adapter);
            dayView.setCurrentItem(0);
        } else if (day == -1) {
            adapter = new WheelAdapter<Object>(ProfileDictionary.days31);
            adapter.setItemTextKey("name");
            dayView.setAdapter(adapter);
            dayView.setCurrentItem(0);
        }
    }
}
