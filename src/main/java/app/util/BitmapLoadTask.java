package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * A task to decode a Bitmap.
 * Sends the decoded Bitmap together with its ImageView to the handler.
 *
 */
final class BitmapLoadTask implements Runnable {
    final String url;
    final int reqWidth;
    final int reqHeight;
    final int sampleSize;
    final ImageView imageView;
    final Handler handler;

    BitmapLoadTask(String url, int reqWidth, int reqHeight, int sampleSize,
                   ImageView imageView, Handler handler) {
        this.url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.sampleSize = sampleSize;
        this.imageView = imageView;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Runs on an executor thread. The result, possibly null, is posted to the handler's
        // thread, where the view is touched.
        Bitmap bmp = ImageLoader.decodeSampledBitmap(url, reqWidth, reqHeight, sampleSize);

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("imageView", imageView);
        data.put("bmp", bmp);

        Message m = handler.obtainMessage(0, data);
        handler.sendMessage(m);

        // Returns the permit WorkerHandler took when it submitted this task; without this, that
        // thread stays blocked.
        ImageLoader.semaphore.release();
    }
}
