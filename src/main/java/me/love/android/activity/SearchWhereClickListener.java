/*
 * Opens the job picker for SearchWhere. The first click builds a bottom dialog holding one wheel
 * of job options, stores it in searchWhere.jobDialog and shows it. Later clicks only show that
 * stored dialog again. JobSelectClickListener gets the adapter and wheel so it can read the choice
 * on confirm.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;
import app.util2.MapListUtils;
import app.util2.TextFilter;

class SearchWhereClickListener implements View.OnClickListener {
    final SearchWhere searchWhere;

    SearchWhereClickListener(SearchWhere searchWhere) {
        this.searchWhere = searchWhere;
    }

    @Override
    public void onClick(View view) {
        if (this.searchWhere.jobDialog != null) {
            this.searchWhere.jobDialog.show();
            return;
        }
        // Copied so the unlimited option can go at index 0 without changing
        // ProfileDictionary.jobs. Each job's wheel index is therefore one above its index in jobs.
        List list = new ArrayList<>(ProfileDictionary.jobs);
        list.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout layout = new LinearLayout(this.searchWhere.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheel = new WheelView(this.searchWhere.context);
        wheel.setVisibleItems(9);
        wheel.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter<>(list);
        adapter.setLabelKey("name");
        wheel.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.searchWhere.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        layout.addView(wheel, params);
        // With a saved job, the wheel starts on the entry whose value matches it. With no saved
        // job, setCurrentItem is not called.
        if (!TextFilter.isBlank(this.searchWhere.searchParams.get("job"))) {
            wheel.setCurrentItem(MapListUtils.indexOfValue(list, "value", this.searchWhere.searchParams.get("job").toString()));
        }
        // Stored on searchWhere, so the early return above reuses this dialog and keeps the
        // wheel's last position.
        this.searchWhere.jobDialog = new ConfirmBottomBoxDialog(this.searchWhere.context);
        this.searchWhere.jobDialog.setConfirmListener(new JobSelectClickListener(this, adapter, wheel));
        this.searchWhere.jobDialog.setContentLayout(layout);
        this.searchWhere.jobDialog.show();
    }
}
