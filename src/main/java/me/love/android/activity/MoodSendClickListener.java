/*
 * Hides the report dialog on click, then starts ReportMoodThread with this listener to submit the
 * report.
 */
package me.love.android.activity;

import android.view.View;

/**
 * 提示框确认按钮点击
 */
class MoodSendClickListener implements View.OnClickListener {
	/** 外部this实例 */
	final Mood mood;

	/**
	 * 构造方法
	 */
	MoodSendClickListener(Mood mood) {
		this.mood = mood;
	}

	@Override
	public void onClick(View view) {
		this.mood.reportDialog.hide();

		//请求接口, 提交数据到服务器
		new ReportMoodThread(this).start();
	}
}
