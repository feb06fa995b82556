/*
 * Dismisses the settings screen's exit dialog when clicked, and does nothing else.
 */
package me.love.android.activity;

import android.view.View;

/**
 * 关闭提示框
 */
class SettingDismissListener implements View.OnClickListener {
	/** 外部实例 */
	final Setting setting;

	SettingDismissListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View view) {
		this.setting.exitDialog.dismiss();
	}
}
