/*
 * Hides the delete-mood dialog and starts a MoodEditThread. That thread reads mood.selectedItem
 * through the mood field kept here.
 */
package me.love.android.activity;

import android.view.View;

class MoodPublishClickListener implements View.OnClickListener {

    MoodPublishClickListener(Mood mood) {
        this.mood = mood;
    }

    @Override
    public void onClick(View view) {
        mood.deleteMoodDialog.hide();
        (new MoodEditThread(this)).start();
    }

    final Mood mood;
}
