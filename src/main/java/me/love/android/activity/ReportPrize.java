/*
 * Displays the report_prize layout under a tinted navigation bar. The back icon is the only view
 * wired to a listener, and tapping it finishes the activity.
 */
package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import app.util.AppUtils;

public class ReportPrize extends MyActivity implements View.OnClickListener {

	private ImageView backIcon;

	private Context context = null;

	// 绑定监听　
	private void bindListeners() {
		backIcon.setOnClickListener(this);
	}

	// 加载视图
	private void findViews() {
		backIcon = (ImageView) findViewById(R.id.backIcon);
	}

	@Override
	public void onClick(View v) {
		// Only backIcon is registered here, so any other id would fall through without effect.
		switch (v.getId()) {
			// 关闭界面
			case R.id.backIcon:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		// The layout must be set before findViews, or findViewById returns nothing to bind.
		setContentView(R.layout.report_prize);
		context = this;

		// 加载视图
		findViews();
		bindListeners();
	}
}
