/*
 * Confirms a job choice on the attest-job screen: hides the bottom dialog, stores the selected
 * item's trimmed value in jobParams under "job" and shows its trimmed name in jobText.
 */
package me.love.android.activity;

import android.view.View;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class JobPickListener implements View.OnClickListener {
    final AttestJob job;
    final WheelAdapter optionAdapter;
    final WheelView wheel;

    JobPickListener(AttestJob attestJob, WheelAdapter wheelAdapter, WheelView wheelView) {
        this.job = attestJob;
        this.optionAdapter = wheelAdapter;
        this.wheel = wheelView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.job.bottomDialog.hide();
        String selectedName = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("name").toString().trim();
        String selectedValue = this.optionAdapter.getItem(this.wheel.getCurrentItem()).get("value").toString().trim();
        // Unlike the EditUser pickers, the value goes into this screen's own jobParams, not a
        // static map.
        this.job.jobParams.put("job", selectedValue);
        this.job.jobText.setText(selectedName);
    }
}
