/*
 * Lazily created singleton that runs posted Runnables on one background looper thread. start must
 * be called first: it creates and starts a BackgroundThread and binds a Handler to its looper.
 * Until then, post and postDelayed silently drop tasks.
 */
package com.zeus.core.thread;

import android.os.Handler;
import android.os.Looper;

public class BackgroundExecutor {

    private static final String TAG = "com.zeus.core.b.g.b";
    private static final Object lock = new Object();
    private static BackgroundExecutor instance;

    private BackgroundThread workerThread;
    private Handler handler;

    private BackgroundExecutor() {

    }

    public static BackgroundExecutor getInstance() {
        // Double-checked creation under lock, so concurrent first callers share one instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }

        return instance;
    }

    public void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    public void postDelayed(Runnable task, long delayInMillis) {
        if (handler != null) {
            handler.postDelayed(task, delayInMillis);
        }
    }

    /**
     * Each call replaces the worker and the handler, so later posts go to the newest thread.
     */
    public void start() {
        workerThread = new BackgroundThread();
        workerThread.start();
        Looper looper = getLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }
    }

    public Looper getLooper() {
        if (workerThread != null) {
            return workerThread.getLooper();
        }
        return null;
    }
}
