package app.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes caught exceptions to the Android log under AppConfig.logTag, only while
 * AppConfig.loggingEnabled is set. Nothing is shown to the user. The context, when given, names
 * where the error came from.
 */
public class ErrorLogger {

    public static void log(Context context, Throwable e) {
        if (AppConfig.loggingEnabled) {
            String where = context == null ? "" : context.getClass().getSimpleName();
            Log.e(AppConfig.logTag == null ? "ErrorLogger" : AppConfig.logTag, where, e);
        }
    }

    public static void log(Throwable e) {
        log(null, e);
    }

    public static void logError(Context context, Throwable e) {
        log(context, e);
    }

    public static void logError(Throwable e) {
        log(null, e);
    }

    public static void logException(Context context, Throwable e) {
        log(context, e);
    }

    public static void logException(Throwable e) {
        log(null, e);
    }

    public static void handle(Context context, Throwable e) {
        log(context, e);
    }
}
