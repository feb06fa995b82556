/*
 * On confirm, hides the ShowUserMood delete dialog and starts a MoodEditTask thread for the
 * selected entry.
 */
package me.love.android.activity;

import android.view.View;

class MoodEditClickListener implements View.OnClickListener {

    @SuppressWarnings("all")
    final ShowUserMood mood;

    MoodEditClickListener(@SuppressWarnings("all") ShowUserMood mood) { this.mood = mood; }

    @Override
    public void onClick(View v) {
        mood.deleteMoodDialog.hide();
        new MoodEditTask(this).start();
    }
}
