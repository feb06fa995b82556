package app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The memory cache stores data in memory, up to a certain amount.
 *
 */
final class BitmapMemoryCache extends LruCache<String, Bitmap> {
    /**
     * size is a byte limit, because sizeOf counts pixel bytes.
     */
    BitmapMemoryCache(int size) {
        super(size);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // e.g. a 100×50 ARGB_8888 bitmap: 400 row bytes × 50 = 20000.
        return value.getRowBytes() * value.getHeight();
    }
}
