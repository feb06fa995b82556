package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * A thread to decode a bitmap.
 * Sends a message to the respective handler when decoding is complete.
 *
 */
final class BitmapDecodeThread extends Thread {
    final String url;
    final int reqWidth;
    final int reqHeight;
    final int sampleSize;
    final Handler handler;

    BitmapDecodeThread(String url, int reqWidth, int reqHeight, int sampleSize,
                       Handler handler) {
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.sampleSize = sampleSize;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Uses one thread per decode and takes no permit from ImageLoader.semaphore. The bitmap,
        // null included, reaches the handler's thread as msg.obj.
        Bitmap bmp = ImageLoader.decodeSampledBitmap(url, reqWidth, reqHeight, sampleSize);

        Message m = handler.obtainMessage(0, bmp);
        handler.sendMessage(m);
    }
}
