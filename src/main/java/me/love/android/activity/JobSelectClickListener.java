package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * Confirm handler for the job wheel in the search filter. It applies the choice and updates the
 * text colours.
 */
class JobSelectClickListener implements View.OnClickListener {

    final SearchWhereClickListener whereListener;

    final WheelAdapter adapter;

    final WheelView wheelView;

    JobSelectClickListener(SearchWhereClickListener whereListener, WheelAdapter adapter, WheelView wheelView) {
        this.whereListener = whereListener;
        this.adapter = adapter;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        this.whereListener.searchWhere.jobDialog.hide();
        String text = this.adapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
        // "不限" clears the job filter by removing the key; any other item stores its value.
        if (text.equals("不限")) {
            this.whereListener.searchWhere.searchParams.remove("job");
        } else {
            this.whereListener.searchWhere.searchParams.put("job", this.adapter.getItem(this.wheelView.getCurrentItem()).get("value").toString());
        }
        this.whereListener.searchWhere.jobText.setText(text);
        // Runs last, so the colours reflect the updated params.
        this.whereListener.searchWhere.updateTextColors();
    }
}
