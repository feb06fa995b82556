/*
 * Keeps two linked wheels of EditUser in order, with hourWheel holding the lower value and
 * minuteWheel the upper one. After any change, the "value" entry of each selected item is read.
 * When the lower value is above the upper one, hourWheel gets a fresh adapter over
 * wantDegreeMaxList and is moved to the upper wheel's index.
 */
package me.love.android.activity;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.OnWheelChangedListener;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * 滚动后的业务处理
 */
class TimeRangeWheelListener implements OnWheelChangedListener {

	/** 外部实例 */
	final EditUser user;
	
	/** 最小值选择框  */
	final WheelView hourWheel;

	/** 最大值选择框  */
	final WheelView minuteWheel;

	TimeRangeWheelListener(EditUser user, WheelView hourWheel, WheelView minuteWheel) {
		this.user = user;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}


	@Override
	public void onChanged(WheelView wheel) {
		//获取当前选择的最小值
		@SuppressWarnings("unchecked")
		Map<Object, Object> minDegreeMap =
				(Map<Object, Object>) ((WheelAdapter<?>) this.hourWheel.getAdapter())
						.getItem(this.hourWheel.getCurrentItem());

		//获取当前选择的最大值
		@SuppressWarnings("unchecked")
		Map<Object, Object> maxDegreeMap =
				(Map<Object, Object>) ((WheelAdapter<?>) this.minuteWheel.getAdapter())
						.getItem(this.minuteWheel.getCurrentItem());

		// Both values must parse as integers. If either side is -1 the check is skipped. Otherwise
		// a lower value of 5 against an upper value of 3 triggers the reset, while 3 against 5, or
		// two equal values, leave both wheels as they are.
		int minDegree = Integer.parseInt(minDegreeMap.get("value").toString());
		int maxDegree = Integer.parseInt(maxDegreeMap.get("value").toString());

		// 最小值大于最大值时重置
		if (maxDegree != -1 && minDegree != -1 && minDegree > maxDegree) {
			//重置最小值选择框, 与最大值对齐
			WheelAdapter<?> newMaxAdapter = new WheelAdapter<>(this.user.wantDegreeMaxList);
			newMaxAdapter.setLabelKey("name");
			this.hourWheel.setAdapter(newMaxAdapter);
			this.hourWheel.setCurrentItem(this.minuteWheel.getCurrentItem());

			return;
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {}
}
