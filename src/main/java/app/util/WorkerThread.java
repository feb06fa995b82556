package app.util;

import android.annotation.SuppressLint;
import android.os.Looper;

/**
 * Worker thread to execute tasks.
 *
 */
final class WorkerThread extends Thread {
    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        // A looper must exist on this thread before the Handler is created.
        Looper.prepare();
        ImageLoader.workerHandler = new WorkerHandler(this);
        // Released only after workerHandler is set, so waiting threads see it assigned.
        ImageLoader.startLatch.release();
        Looper.loop();
    }
}
