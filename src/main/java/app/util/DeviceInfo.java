package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Facts about the app and the device (version, channel, network, permissions), and the system
 * screens the app sends the user to.
 */
public class DeviceInfo {

    /**
     * The manifest meta-data that names the distribution channel.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The fields sent with login, registration and the socket connection. A new object each call.
     */
    public static JSONObject getBaseInfoJson(Context context) {
        JSONObject info = new JSONObject();
        info.put("channel", getChannel(context));
        info.put("versionCode", getAppVersionCode(context));
        info.put("versionName", getAppVersionName(context));
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("uid", PrefUtil.getString("id", ""));
        return info;
    }

    /**
     * Kept in the preferences under "id", which RegisterNickname reads, and sent as "uid" by
     * getBaseInfoJson.
     */
    public static void saveUid(String uid) {
        PrefUtil.putString("id", uid);
    }

    /**
     * The manifest meta-data UMENG_CHANNEL as a string, or null when it is absent.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null || appInfo.metaData.get(CHANNEL_KEY) == null) {
                return null;
            }
            return appInfo.metaData.get(CHANNEL_KEY).toString();
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(context, e);
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(context, e);
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the permission is granted and, from KitKat on, the matching app op (e.g.
     * "android:record_audio") is allowed too, since some systems deny the op on its own.
     */
    public static boolean hasPermissionGranted(Context context, String op, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        return true;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String op, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * The result arrives in the fragment's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Fragment fragment, String op, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * From Oreo on this is the app's own "install unknown apps" permission; before, the system-wide
     * unknown sources setting.
     */
    @SuppressWarnings("deprecation")
    public static boolean canInstallUnknownApps(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /**
     * Opens the settings page where unknown sources are allowed; the result comes back with
     * requestCode.
     */
    public static void openUnknownSourcesSettings(Activity activity, int requestCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system's detail page of the given package.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }

    /**
     * Opens the package's page in an app store.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }

    /**
     * Starts the camera to write a photo to path; the result comes back with requestCode. From
     * Nougat on the file goes through the app's FileProvider.
     */
    public static void captureImage(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the apk at path to the system installer.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(context, new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AppUtils.getFileProviderAuthority(), file);
        }
        return Uri.fromFile(file);
    }
}
