package app.util;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages received in the worker thread.
 *
 */
class WorkerHandler extends Handler {
    final WorkerThread owner;

    WorkerHandler(WorkerThread wt) {
        owner = wt;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message submits one task, then blocks this looper until a permit is free.
        // BitmapLoadTask returns the permit when it finishes.
        ImageLoader.executor.execute(ImageLoader.getTask());
        try {
            ImageLoader.semaphore.acquire();
        } catch (InterruptedException e) {
            // interruption while waiting for a free slot is ignored
        }
    }
}
