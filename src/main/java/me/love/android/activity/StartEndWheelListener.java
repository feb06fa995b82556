/*
 * Keeps a start/end pair of wheels in order once scrolling stops. When both values are real and
 * the start is larger, the start wheel gets a fresh adapter over editUser.wantHeightMaxList,
 * labelled by "name", and jumps to the end wheel's index.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelScrollListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class StartEndWheelListener implements OnWheelScrollListener {

    StartEndWheelListener(EditUser editUser, WheelView srcView, WheelView dstView) {
        this.editUser = editUser;
        this.startWheel = srcView;
        this.endWheel = dstView;
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        WheelAdapter srcAdp = (WheelAdapter) startWheel.getAdapter();
        Map<String, Object> startData = srcAdp.getItemData(startWheel.getCurrentItem());
        WheelAdapter dstAdp = (WheelAdapter) endWheel.getAdapter();
        Map<String, Object> endData = dstAdp.getItemData(endWheel.getCurrentItem());

        int startWant = Integer.parseInt(startData.get("value").toString());
        int endWant = Integer.parseInt(endData.get("value").toString());
        // A value of -1 on either wheel skips the check. For example, start 180 with end 170 moves
        // the start wheel to the end's index. Start -1 or end -1 leaves both wheels alone, as does
        // start 170 with end 170.
        if (endWant != -1 && startWant != -1 && startWant > endWant) {
            WheelAdapter<Map<String, Object>> adapter = new WheelAdapter<>(editUser.wantHeightMaxList);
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
