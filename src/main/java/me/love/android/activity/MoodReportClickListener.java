/*
 * Handles the report dialog's confirm on the mood screen: hides the dialog and starts a
 * MoodReportThread to send the report.
 */
package me.love.android.activity;

import android.view.View;

class MoodReportClickListener implements View.OnClickListener {
    final ShowUserMood mood;

    MoodReportClickListener(ShowUserMood showUserMood) {
        this.mood = showUserMood;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.mood.reportDialog.hide();
        new MoodReportThread(this).start();
    }
}
