/*
 * Background loop that runs while the button's recording flag stays true. Every 100 ms it adds 0.1
 * to the duration and sends code 273, so the handler updates the UI on its own thread; clearing
 * the flag ends the loop.
 */
package me.love.android.widget;

import app.util.ErrorLogger;

class RecordTimerTask implements Runnable {

    final AudioRecordButton button;

    RecordTimerTask(AudioRecordButton button) {

        this.button = button;
    }

    @Override
    public void run() {
        while (button.recording) {
            try {
                Thread.sleep(100);
                button.duration += 0.1f;
                button.handler.sendEmptyMessage(273);
            } catch (InterruptedException e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
