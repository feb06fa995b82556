/*
 * On confirm, hides the delete-comment dialog and starts MoodCommentEditThread, which reaches mood
 * through this listener.
 */
package me.love.android.activity;

import android.view.View;

class MoodCommentConfirmListener implements View.OnClickListener {
        final Mood mood;

        MoodCommentConfirmListener(Mood mood) {
            super();
            this.mood = mood;
        }

        @Override
        public void onClick(View v) {
            mood.deleteCommentDialog.hide();
            Thread thread = new MoodCommentEditThread(this);
            thread.start();
        }
    }
