/*
 * Opens the salary filter picker and builds it lazily. The first click creates a wheel dialog and
 * caches it in ctx.salaryDialog; later clicks only show the cached dialog. The wheel lists the
 * salary options with the unlimited entry in front. A SalaryFilterClickListener gets the same
 * adapter and wheel to confirm the selection.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class SalaryPickListener implements View.OnClickListener {
	final SearchWhere ctx;

	SalaryPickListener(SearchWhere ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onClick(View v) {
		if (ctx.salaryDialog != null) {
			ctx.salaryDialog.show();
		} else {
			// The copy keeps the shared salaries list unchanged when the unlimited entry is
			// inserted. Every option moves down one position.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(ProfileDictionary.salaries);
			data.add(0, ProfileDictionary.unlimitedOption);
			LinearLayout layout = new LinearLayout(ctx.context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			WheelView wv = new WheelView(ctx.context);
			wv.setVisibleItems(9);
				wv.setCyclic(false);
			WheelAdapter adapter = new WheelAdapter(data);
			adapter.setDisplayKey("name");
			wv.setAdapter(adapter);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ctx.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			layout.addView(wv, lp);
			// The current salary filter is preselected only when the dialog is first built.
			if (!TextFilter.isBlank(ctx.searchParams.get("salary"))) {
				int index=MapListUtils.indexOfValue(data,"value",ctx.searchParams.get("salary").toString());
				wv.setCurrentItem(index);
			}
			ctx.salaryDialog = new ConfirmBottomBoxDialog(ctx.context);
			ctx.salaryDialog.setConfirmListener(new SalaryFilterClickListener(this,adapter,wv));
			ctx.salaryDialog.setCustomView(layout);
			ctx.salaryDialog.show();
		}
	}
}
