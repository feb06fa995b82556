package me.love.android.activity;

/**
 * Runnable that only shows the input bar (posted by ShowUserMood.showInputDelayed).
 */
class ShowUserMoodRefreshTask implements Runnable {
    final ShowUserMood mood;

    ShowUserMoodRefreshTask(ShowUserMood mood) {
        this.mood = mood;
    }

    @Override
    public void run() {
        mood.inputBar.show();
    }
}
