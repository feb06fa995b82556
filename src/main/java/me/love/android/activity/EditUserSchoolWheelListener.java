/*
 * Keeps the third wheel of a three-wheel picker in step with the first two. When any wheel stops,
 * the day list is rebuilt through ProfileDictionary.daysOf from the values on the first two
 * wheels. The third wheel then gets a fresh adapter over that list, and its previous value is
 * reselected when it is still present.
 */
package me.love.android.activity;

import java.util.Map;

import app.util.ErrorLogger;
import app.util2.MapListUtils;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class EditUserSchoolWheelListener implements OnWheelScrollListener {
    final EditUser editUser;
    final WheelView firstWheel, secondWheel, thirdWheel;

    EditUserSchoolWheelListener(EditUser editUser, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
        this.editUser = editUser;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        Map<String, Object> selectedMap0 = ((WheelAdapter<Map<String, Object>>) firstWheel.getAdapter()).getItem(firstWheel.getCurrentItem());
        Map<String, Object> selectedMap1 = ((WheelAdapter<Map<String, Object>>) secondWheel.getAdapter()).getItem(secondWheel.getCurrentItem());
        Map<String, Object> selectedMap2 = ((WheelAdapter<Map<String, Object>>) thirdWheel.getAdapter()).getItem(thirdWheel.getCurrentItem());

        // selectedValue2 is captured before the third wheel's adapter is replaced, which is what
        // lets the old day be found again.
        String selectedValue0 = selectedMap0.get("value").toString();
        String selectedValue1 = selectedMap1.get("value").toString();
        String selectedValue2 = selectedMap2.get("value").toString();

        // 把日期修正成本月的范围内
        try {
            // If daysOf throws, the error is only logged and birthDayList keeps its earlier
            // contents, which the third wheel is then rebuilt from.
            editUser.birthDayList = ProfileDictionary.daysOf(selectedValue0, selectedValue1);
        } catch(Exception e) {
            ErrorLogger.logError(editUser.context, e);
        }

        WheelAdapter<Map<String, Object>> adapter = new WheelAdapter<Map<String, Object>>(editUser.birthDayList);
        adapter.setDisplayKey("name");
        thirdWheel.setAdapter(adapter);

        int idx2 = MapListUtils.indexOfValue(editUser.birthDayList, "value", selectedValue2);
        // Example: if "31" was chosen before and the new list has no entry with that value,
        // indexOfValue returns -1 and the last entry of the list is selected instead.
        if(idx2 == -1) idx2 = editUser.birthDayList.size() - 1;
        thirdWheel.setCurrentItem(idx2);
    }
}
