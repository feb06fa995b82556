package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays one short sound, loaded once from a raw resource.
 */
public class SoundPlayer {
    private static SoundPool soundPool;
    private static int soundId;

    @SuppressWarnings("deprecation")
    public static void loadSound(Context context, int rawResId) {
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        soundId = soundPool.load(context, rawResId, 1);
    }

    /**
     * Does nothing before loadSound.
     */
    public static void playSound() {
        if (soundPool != null) {
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
