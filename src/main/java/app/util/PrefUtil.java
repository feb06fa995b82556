package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file. init must run first (BaseApplication does it).
 */
public class PrefUtil {
    private static SharedPreferences preferences;

    public static void init(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    /**
     * Same as putString.
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        getEditor().remove(key).commit();
    }

    /**
     * Stores the flag under the platform name; ShareUtil.isInstalled reads it back.
     */
    public static void saveShareFlag(String platform, int flag) {
        putInt(platform, flag);
    }
}
