package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

// 选择学历
class AttestDegreeClickListener implements View.OnClickListener {
    final AttestDegree attestDegree; // 实例
    final WheelAdapter wheelAdapter;
    final WheelView wheelView;

    /**
     * Both "name" and "value" are read from the wheel's selected item.
     */
    AttestDegreeClickListener(AttestDegree degree, WheelAdapter adapter, WheelView wheel) {
        this.attestDegree = degree;
        this.wheelAdapter = adapter;
        this.wheelView = wheel;
    }

    /**
     * The dialog is hidden first. The trimmed "value" goes into degreeJson under "degree", and
     * the trimmed "name" is what the user sees.
     */
    @Override
    public void onClick(View view) {
        this.attestDegree.degreeDialog.hide();
        String text = this.wheelAdapter.getItem(this.wheelView.getCurrentItem()).get("name").toString().trim();
        String value = this.wheelAdapter.getItem(this.wheelView.getCurrentItem()).get("value").toString().trim();
        this.attestDegree.degreeJson.put("degree", value);
        this.attestDegree.degreeText.setText(text);
    }
}
