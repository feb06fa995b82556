package me.love.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import app.util.AssetFileUtils;
import app.util.ErrorLogger;

/**
 * Hold-to-record button of the chat Input. A long press starts the shared AudioRecorder; letting
 * go stops it and reports the length in seconds and the file to the AudioFinishListener. A
 * recording under one second is dropped. At 60 seconds RecordHandler stops and reports it itself.
 */
public class AudioRecordButton extends Button implements AudioRecorder.RecorderCallback {

    public interface AudioFinishListener {
        void onAudioRecorded(float seconds, String filePath);
    }

    private static final float MIN_SECONDS = 1.0f;

    AudioFinishListener finishListener;
    AudioRecorder recorder;
    RecordDialog recordDialog;
    /**
     * Set by the long press, cleared by reset.
     */
    boolean longPressed;
    /**
     * True from the recorder's start until reset; RecordTimerTask runs while it holds.
     */
    volatile boolean recording;
    /**
     * Seconds recorded, counted by RecordTimerTask in steps of 0.1.
     */
    volatile float duration;
    Runnable timerTask = new RecordTimerTask(this);
    Handler handler = new RecordHandler(this);

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        recorder = AudioRecorder.getInstance(AssetFileUtils.getDefaultDir());
        recordDialog = new RecordDialog(context);
        setOnLongClickListener(new RecordLongClickListener(this));
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Called by the recorder once it records; RecordHandler then shows the dialog and starts the
     * timer.
     */
    @Override
    public void onStarted() {
        handler.sendEmptyMessage(272);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The recorder is shared, so the pressed button takes its callback.
                recorder.setCallback(this);
                recordDialog.setTip("松开手指,发送语音");
                break;
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    if (!recording || duration < MIN_SECONDS) {
                        recordDialog.setTip("录音时间太短");
                        recordDialog.show();
                        try {
                            recorder.cancel();
                        } catch (RuntimeException e) {
                            // A recorder stopped right after it started has no data and throws.
                            ErrorLogger.logError(e);
                        }
                        handler.sendEmptyMessageDelayed(274, 1000);
                    } else {
                        recordDialog.dismiss();
                        recorder.stop();
                        if (finishListener != null)
                            finishListener.onAudioRecorded(duration, recorder.getOutputPath());
                    }
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (longPressed) {
                    recordDialog.dismiss();
                    try {
                        recorder.cancel();
                    } catch (RuntimeException e) {
                        ErrorLogger.logError(e);
                    }
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Ends the timer and readies the button for the next press.
     */
    void reset() {
        recording = false;
        longPressed = false;
        duration = 0;
    }
}
