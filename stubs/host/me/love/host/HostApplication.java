package me.love.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import me.love.android.R;
import me.love.android.application.BaseApplication;
import me.love.android.util.AppState;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part, not the app's: Robolectric creates this in place of the manifest's
 * BaseApplication. It starts a fresh replacement server on this machine (stubs/server), points
 * the app at it by AppState.apiBaseUrl, mounts the device's external storage, then starts the app
 * as BaseApplication does.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // A device has its external storage mounted; Robolectric's is not until told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppState.apiBaseUrl = Host.startServer().baseUrl();
        // Robolectric's native graphics set their parts up on first use: here, on the main thread,
        // before the app's image threads reach them (from those threads they have aborted the JVM:
        // "JniConstants: Class not found: java/nio/FloatBuffer"). A decode, a buffer copy, a compress.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_no);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new ByteArrayOutputStream());
        super.onCreate();
    }
}
