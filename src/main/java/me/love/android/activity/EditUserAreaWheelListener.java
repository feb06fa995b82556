/*
 * Keeps the third wheel of an EditUser three-wheel picker in step with the first two. After a
 * settled change it reads the "value" of each wheel's current item and asks
 * ProfileDictionary.daysOf for a list built from the first two. That list is stored in
 * user.birthDayList and installed on the third wheel. The previous third value is then reselected
 * if it still exists.
 */
package me.love.android.activity;

import java.util.Map;

import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserAreaWheelListener implements OnWheelChangedListener {
    @SuppressWarnings("all")
    final EditUser user;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final WheelView districtWheel;

    EditUserAreaWheelListener(@SuppressWarnings("all") final EditUser user,
                              final WheelView provinceWheel, final WheelView cityWheel, final WheelView districtWheel) {
        this.user           = user;
        this.provinceWheel  = provinceWheel;
        this.cityWheel      = cityWheel;
        this.districtWheel  = districtWheel;
    }

    /**
     * Mid-scroll changes are ignored; only settled positions rebuild the list.
     */
    @Override
    public void onChanging(WheelView wheel) {}

    @Override
    @SuppressWarnings("rawtypes")
    public void onChanged(WheelView wheel) {
        final Map pInfo = ((WheelAdapter) provinceWheel.getAdapter()).getItem(provinceWheel.getCurrentItem());
        final Map cInfo = ((WheelAdapter) cityWheel.getAdapter()).getItem(cityWheel.getCurrentItem());
        // The third value is read before its adapter is replaced, so the old selection can be
        // found in the new list.
        final Map dInfo = ((WheelAdapter) districtWheel.getAdapter()).getItem(districtWheel.getCurrentItem());
        final String province   = pInfo.get("value").toString();
        final String city       = cInfo.get("value").toString();
        final String distinct   = dInfo.get("value").toString();
        // If daysOf throws, the error is logged and the earlier birthDayList is reused.
        try { user.birthDayList = ProfileDictionary.daysOf(province, city); }
        catch (Exception e) { ErrorLogger.log(user.context, e); }
        final WheelAdapter dAdapter = new me.sydezo.android.xbase.widget.wheelView.WheelAdapter(user.birthDayList);
        dAdapter.setLabelKey("name");
        districtWheel.setAdapter(dAdapter);
        int current = MapListUtils.indexOfValue(user.birthDayList, "value", distinct);
        // A value missing from the new list selects the last item, e.g. index 29 in a 30-item
        // list.
        if (current == -1) current = user.birthDayList.size() - 1;
        districtWheel.setCurrentItem(current);
    }
}
