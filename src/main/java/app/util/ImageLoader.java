package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util2.CryptoUtil;
import app.util2.HttpUtil;
import app.util2.TextFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads images from a URL or a local path. Each image is decoded once at a sample size (1 keeps
 * the full size, 2 halves each side, ...), turned upright, and kept as a JPEG file named
 * cacheName(path, sampleSize) in AssetFileUtils.getDefaultDir(), plus in a memory cache.
 * Loads into an ImageView queue on the worker thread and run on the executor; loads with a
 * callback run on a BitmapDecodeThread. Callbacks and views are served on the calling thread.
 */
public class ImageLoader {
    /**
     * Receives the loaded bitmap, null when the image could not be loaded.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static final int THREAD_COUNT = 3;
    private static final int JPEG_QUALITY = 90;

    /**
     * Shown in an ImageView that has no image of its own while its load runs. Set at start-up.
     */
    public static Bitmap placeholder;

    static final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    /**
     * One permit per executor thread; WorkerHandler takes one per task and BitmapLoadTask gives it
     * back.
     */
    static final Semaphore semaphore = new Semaphore(THREAD_COUNT);
    /**
     * Released by WorkerThread once workerHandler is set.
     */
    static final Semaphore startLatch = new Semaphore(0);
    static volatile Handler workerHandler;

    private static final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private static final BitmapMemoryCache memoryCache = new BitmapMemoryCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    private static WorkerThread workerThread;
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // ------- names and cache -------

    /**
     * The cache file name of a path or URL at a sample size, e.g. "<md5 of path>_2.jpg".
     */
    public static String cacheName(String path, int sampleSize) {
        return CryptoUtil.digestHex(path, CryptoUtil.MD5) + "_" + sampleSize + ".jpg";
    }

    public static String getCacheName(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String generateFileName(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String getCacheKey(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String getFileName(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String cacheKey(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String fileNameOf(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    public static String fileNameFor(String path, int sampleSize) {
        return cacheName(path, sampleSize);
    }

    /**
     * Drops the memory cache entries of a cache name, at every requested size. The file stays.
     */
    public static void removeCache(String name) {
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.equals(name) || key.startsWith(name + "@")) {
                memoryCache.remove(key);
            }
        }
    }

    public static void clearCache(String name) {
        removeCache(name);
    }

    public static void evictCache(String name) {
        removeCache(name);
    }

    public static void evict(String name) {
        removeCache(name);
    }

    public static void deleteCache(String name) {
        removeCache(name);
    }

    private static String memoryKey(String name, int reqWidth, int reqHeight) {
        return reqWidth > 0 && reqHeight > 0 ? name + "@" + reqWidth + "x" + reqHeight : name;
    }

    // ------- loading with a callback -------

    /**
     * Loads the image off the calling thread and hands it to the callback on the calling thread.
     * The cache file exists when the callback runs with a bitmap.
     */
    public static void load(String path, BitmapCallback callback, int sampleSize) {
        new BitmapDecodeThread(path, -1, -1, sampleSize, new BitmapCallbackHandler(callback)).start();
    }

    public static void loadImage(String path, BitmapCallback callback, int sampleSize) {
        load(path, callback, sampleSize);
    }

    public static void loadBitmap(String path, BitmapCallback callback, int sampleSize) {
        load(path, callback, sampleSize);
    }

    public static void download(String path, BitmapCallback callback, int sampleSize) {
        load(path, callback, sampleSize);
    }

    // ------- loading into a view -------

    /**
     * Shows the image in the view, at once from the memory cache or else when it is loaded. The
     * view's tag is set to the path; a view that has since been given another path keeps that one.
     * reqWidth and reqHeight (-1 for none) let the bitmap be decoded smaller. A blank path leaves
     * the view as it is.
     */
    public static void display(ImageView imageView, String path, int reqWidth, int reqHeight, int sampleSize) {
        if (TextFilter.isBlank(path)) {
            return;
        }
        imageView.setTag(path);
        Bitmap bmp = memoryCache.get(memoryKey(cacheName(path, sampleSize), reqWidth, reqHeight));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
            return;
        }
        if (imageView.getDrawable() == null && placeholder != null) {
            imageView.setImageBitmap(placeholder);
        }
        addTask(new BitmapLoadTask(path, reqWidth, reqHeight, sampleSize, imageView, new ImageViewHandler(path)));
    }

    /**
     * Full size, sample size 1.
     */
    public static void display(ImageView imageView, String path) {
        display(imageView, path, -1, -1, 1);
    }

    public static void load(ImageView imageView, String path) {
        display(imageView, path, -1, -1, 1);
    }

    public static void load(ImageView imageView, String path, int sampleSize) {
        display(imageView, path, -1, -1, sampleSize);
    }

    public static void load(ImageView imageView, String path, int reqWidth, int reqHeight, int sampleSize) {
        display(imageView, path, reqWidth, reqHeight, sampleSize);
    }

    public static void loadInto(ImageView imageView, String path, int reqWidth, int reqHeight, int sampleSize) {
        display(imageView, path, reqWidth, reqHeight, sampleSize);
    }

    public static void loadImage(ImageView imageView, String path, int reqWidth, int reqHeight, int sampleSize) {
        display(imageView, path, reqWidth, reqHeight, sampleSize);
    }

    public static void loadImage(ImageView imageView, String path) {
        display(imageView, path, -1, -1, 1);
    }

    private static synchronized void addTask(Runnable task) {
        tasks.add(task);
        if (workerThread == null) {
            workerThread = new WorkerThread();
            workerThread.start();
            startLatch.acquireUninterruptibly();
        }
        workerHandler.sendEmptyMessage(0);
    }

    /**
     * The newest task first, so the rows on screen load before those scrolled past.
     */
    static synchronized Runnable getTask() {
        return tasks.removeLast();
    }

    // ------- decoding -------

    /**
     * Returns the bitmap of path at sampleSize, from the memory cache, the cache file, or the
     * source (downloaded when path is an http(s) URL, a drawable when it is a resource id), writing
     * the cache file on the way. Null when it cannot be loaded.
     */
    static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, int sampleSize) {
        String name = cacheName(path, sampleSize);
        String key = memoryKey(name, reqWidth, reqHeight);
        Bitmap bmp = memoryCache.get(key);
        if (bmp != null) {
            return bmp;
        }
        try {
            File file = new File(AssetFileUtils.getDefaultDir(), name);
            if (!file.exists()) {
                Bitmap sampled = decodeSource(path, name, sampleSize);
                if (sampled == null) {
                    return null;
                }
                write(sampled, Bitmap.CompressFormat.JPEG, file);
                if (reqWidth <= 0 || reqHeight <= 0) {
                    bmp = sampled;
                }
            }
            if (bmp == null) {
                bmp = decodeFile(file.getPath(), reqWidth, reqHeight);
            }
            if (bmp != null) {
                memoryCache.put(key, bmp);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return bmp;
    }

    private static Bitmap decodeSource(String path, String name, int sampleSize) {
        if (TextUtils.isDigitsOnly(path)) {
            // A drawable's id, as the add cell of an image grid gives it.
            return BitmapFactory.decodeResource(AppUtils.appContext.getResources(), Integer.parseInt(path));
        }
        String source = path;
        File temp = null;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            temp = new File(AssetFileUtils.getDefaultDir(), name + "." + Thread.currentThread().getId() + ".tmp");
            if (!HttpUtil.download(path, temp.getPath())) {
                temp.delete();
                return null;
            }
            source = temp.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bmp = BitmapFactory.decodeFile(source, options);
        if (bmp != null) {
            int rotation = readRotation(source);
            if (rotation != 0) {
                bmp = rotateBitmap(rotation, bmp);
            }
        }
        if (temp != null) {
            temp.delete();
        }
        return bmp;
    }

    /**
     * Decodes a file at the largest power-of-two reduction that keeps it at least reqWidth by
     * reqHeight; at full size when either is not positive.
     */
    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int inSampleSize = 1;
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a local file at full size; null if it is not an image.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap loadLocalBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks
     * for; 0 when it has none or cannot be read.
     */
    public static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        return 0;
    }

    public static int getRotation(String path) {
        return readRotation(path);
    }

    /**
     * A new bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        return rotateBitmap(degree, bitmap);
    }

    // ------- saving -------

    /**
     * Writes the bitmap as a JPEG at quality (0-100) to dir/fileName, creating dir.
     */
    public static void save(Bitmap bitmap, String dir, String fileName, int quality) throws IOException {
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    public static void saveBitmap(Bitmap bitmap, String dir, String fileName, int quality) throws IOException {
        save(bitmap, dir, fileName, quality);
    }

    /**
     * Stores the bitmap as the cached image of path at sampleSize: the cache file (PNG when png is
     * set, else JPEG) and, unless recycle is set, the memory cache. With recycle the bitmap is
     * recycled after writing and null is returned; otherwise the bitmap itself.
     */
    public static Bitmap compress(Bitmap bitmap, String path, boolean png, int sampleSize, boolean recycle) throws IOException {
        String name = cacheName(path, sampleSize);
        write(bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, new File(AssetFileUtils.getDefaultDir(), name));
        removeCache(name);
        if (recycle) {
            bitmap.recycle();
            return null;
        }
        memoryCache.put(name, bitmap);
        return bitmap;
    }

    public static Bitmap saveBitmap(Bitmap bitmap, String path, boolean png, int sampleSize, boolean recycle) throws IOException {
        return compress(bitmap, path, png, sampleSize, recycle);
    }

    /**
     * Writes into a part file of this thread and renames it to file only once complete, so a
     * failed write leaves no partial file for later loads to take as the cached image.
     */
    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        FileOutputStream out = new FileOutputStream(part);
        boolean moved = false;
        try {
            boolean written;
            try {
                written = bitmap.compress(format, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
            moved = written && part.renameTo(file);
        } finally {
            if (!moved) {
                part.delete();
            }
        }
    }
}
