/*
 * Main-thread handler that drives AudioRecordButton's recording UI by message code. Code 272 shows
 * the record dialog once a long press is active, sets the recording flag and starts the
 * RecordTimerTask thread. Code 273 updates the volume and the countdown, and code 274 dismisses
 * the dialog.
 */
package me.love.android.widget;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {

    final AudioRecordButton button;

    RecordHandler(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 272:
                // Ignored unless a long press has started the recorder.
                if (button.longPressed) {
                    button.recordDialog.show();
                    button.recording = true;
                    new Thread(button.timerTask).start();
                }
                break;
            // sent every 100 ms by RecordTimerTask while recording
            case 273:
                if (button.longPressed) {
                    button.recordDialog.setVolume(button.recorder.getVolumeLevel(7));
                    // Whole seconds left of a 60 second limit: duration 51.3 gives 60 - 51 = 9, so
                    // the tip appears. At 0 the take is stopped and reported with its length and
                    // path, and the button is reset.
                    int left = 60 - (int) button.duration;
                    if (left == 0) {
                        button.recordDialog.dismiss();
                        button.recorder.stop();
                        if (button.finishListener != null)
                            button.finishListener.onAudioRecorded(button.duration,
                                    button.recorder.getOutputPath());
                        button.reset();
                    }
                    // Warning tip for the last nine seconds.
                    if (left < 10) {
                        button.recordDialog.setTip("还可以录制" + left + "秒");
                    }

                }
                break;
            case 274:
                button.recordDialog.dismiss();
                break;
        }
    }
}
