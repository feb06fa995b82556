package app.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {

    /**
     * Vibrates once for the given milliseconds.
     */
    @SuppressWarnings("deprecation")
    public static void vibrate2(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
