package app.util;

import android.media.MediaPlayer;

/**
 * Plays one voice file or URL at a time. mediaPlayer stays null until the first play.
 */
public class AudioPlayer {
    public static MediaPlayer mediaPlayer;

    /**
     * Stops whatever plays, then prepares path in the background and starts it when ready. The
     * listener hears the end of playback.
     */
    public static void play(String path, MediaPlayer.OnCompletionListener listener) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
        }
    }
}
