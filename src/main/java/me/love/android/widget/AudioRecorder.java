/*
 * Process-wide singleton that records microphone audio into a new AMR narrow-band file for each
 * take, all in one directory, and reports the current loudness as a small integer level. start()
 * creates the directory if needed, prepares a fresh MediaRecorder and fires the callback. stop()
 * finishes and releases the recorder, and cancel() stops and deletes the file of the latest take.
 * getOutputPath() returns the file of the latest start(), so it must be read before the next
 * start() replaces it.
 */
package me.love.android.widget;

import android.media.MediaRecorder;

import app.util.ErrorLogger;

import java.io.File;
import java.util.UUID;

public class AudioRecorder
{
    private String directory;
    private String outputPath;
    private MediaRecorder recorder;
    private boolean recording;
    public RecorderCallback callback;
    private static AudioRecorder instance;

    private AudioRecorder(String directory)
    {
        this.directory = directory;
    }

    /**
     * Double-checked creation: only the first call's directory is used, and later calls return
     * that same instance whatever directory they pass.
     */
    public static AudioRecorder getInstance(String directory)
    {
        if (instance == null)
        {
            synchronized (AudioRecorder.class)
            {
                if (instance == null)
                {
                    instance = new AudioRecorder(directory);
                }
            }
        }
        return instance;
    }

    private String newFileName()
    {
        return UUID.randomUUID().toString() + ".amr";
    }

    public String getOutputPath()
    {
        return outputPath;
    }

    public void start()
    {
        try
        {
            // recording stays false if any step below throws, so getVolumeLevel then returns 1.
            this.recording = false;
            File fileObject = new File(directory);
            if (!fileObject.exists())
            {
                fileObject.mkdirs();
            }
            String filename = newFileName();
            File file = new File(fileObject, filename);
            // outputPath is set before prepare(), so after a failed start it still names the
            // attempted file, and cancel() will try to delete it.
            this.outputPath = file.getAbsolutePath();
            this.recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            this.recording = true;
            if (callback != null)
            {
                callback.onStarted();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logError(e);
            // Releases a partly set-up recorder, so a failed start leaves recorder null and makes
            // stop() a no-op.
            if (recorder != null)
            {
                recorder.release();
                recorder = null;
            }
        }
    }

    public void stop()
    {
        if (recorder != null)
        {
            try
            {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when it is stopped right after start. The exception is logged and
                // the recorder is still released.
                recorder.stop();
            }
            catch (RuntimeException e)
            {
                ErrorLogger.logError(e);
            }
            recorder.release();
            recorder = null;
        }
    }

    public interface RecorderCallback
    {
        void onStarted();
    }

    public void setCallback(RecorderCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Maps getMaxAmplitude (0 to 32767, the peak since the previous call) onto 1 to maxLevel using
     * integer division. For maxLevel 7, amplitude 16384 gives 7*16384/32768 + 1 = 4, and 32767
     * gives 6 + 1 = 7.
     */
    public int getVolumeLevel(int maxLevel)
    {
        if (recording)
        {
            try
            {
                if (recorder != null)
                {
                    int normalizedAmplitude = Short.MAX_VALUE + 1;
                    return (int) (maxLevel *
                            recorder.getMaxAmplitude() / normalizedAmplitude + 1);
                }
            }
            catch (Exception e)
            {
                ErrorLogger.logError(e);
            }
        }
        return 1;
    }

    public void cancel()
    {
        stop();
        // Deletes the latest take's file and clears the path, so a second cancel() only stops.
        if(outputPath != null)
        {
            (new File(outputPath)).delete();
            outputPath = null;
        }
    }
}
