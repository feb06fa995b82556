package me.love.android.activity;

import java.util.Map;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * When scrolling stops, replaces the second wheel's list based on the "-1" values. Both wheels are
 * read whichever view was scrolled.
 */
class RegionWheelChangedListener implements WheelScrollListener {
    final BirthdayPickerClickListener outer;
    final WheelView provinceView;
    final WheelView cityView;

    RegionWheelChangedListener(BirthdayPickerClickListener _outer, WheelView _provinceView, WheelView _cityView) {
        outer = _outer;
        provinceView = _provinceView;
        cityView = _cityView;
    }

    @Override
    public void onScrollingStarted(WheelView view) {
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        Map<String, Object> __item1 = ((WheelAdapter) provinceView.getAdapter()).getItemMap(provinceView.getCurrentItem());
        Map<String, Object> __item2 = ((WheelAdapter) cityView.getAdapter()).getItemMap(cityView.getCurrentItem());
        // Both values must be integer strings. parseInt throws otherwise, and nothing here catches
        // it.
        int __province = Integer.parseInt(__item1.get("value").toString());
        int __city = Integer.parseInt(__item2.get("value").toString());
        WheelAdapter<Object> __adapter;
        // "-1" on the first wheel loads withUnlimited into the second wheel and moves it to
        // position 0.
        if (__province == -1) {
            __adapter = new WheelAdapter<Object>(ProfileDictionary.withUnlimited);
            __adapter.setItemTextKey("name");
            cityView.setAdapter(__adapter);
            cityView.setCurrentItem(0);
        } else if (__city == -1) {
            __adapter = new WheelAdapter<Object>(ProfileDictionary.days31);
            __adapter.setItemTextKey("name");
            cityView.setAdapter(__adapter);
            cityView.setCurrentItem(0);
        }
    }
}
