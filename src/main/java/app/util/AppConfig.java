package app.util;

public class AppConfig {
    public static boolean loggingEnabled;
    /**
     * Also names the external directory returned by AssetFileUtils.getDefaultDir.
     */
    public static String logTag;
}
