/*
 * Handles confirmation in the mood screen's delete-comment dialog by hiding the dialog and
 * starting a MoodCommentHideThread with this listener.
 */
package me.love.android.activity;

import android.view.View;

class MoodCommentClickListener implements View.OnClickListener {
    final ShowUserMood mood;

    MoodCommentClickListener(ShowUserMood showUserMood) {
        this.mood = showUserMood;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.mood.deleteCommentDialog.hide();
        new MoodCommentHideThread(this).start();
    }
}
