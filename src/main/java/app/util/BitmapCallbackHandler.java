package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Passes a decoded bitmap to the callback.
 *
 */
final class BitmapCallbackHandler extends Handler {
    final ImageLoader.BitmapCallback callback;

    BitmapCallbackHandler(ImageLoader.BitmapCallback clbk) {
        callback = clbk;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the thread that created this handler. A null bitmap is passed on as is, and a
        // null callback drops the result.
        Bitmap bmp = (Bitmap) msg.obj;

        if (callback != null) {
            callback.onBitmapLoaded(bmp);
        }
    }
}
