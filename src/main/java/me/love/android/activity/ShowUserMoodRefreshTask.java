package me.love.android.activity;

/**
 * Runnable that only hides the input bar panel.
 */
class ShowUserMoodRefreshTask implements Runnable {
    final ShowUserMood mood;

    ShowUserMoodRefreshTask(ShowUserMood _mood) {
        mood = _mood;
    }

    @Override
    public void run() {
        mood.inputBar.hidePanel();
    }
}
