/*
 * Wraps one HandlerThread named zeus-core. start does nothing while that thread is alive, and
 * getLooper returns null before start.
 */
package com.zeus.core.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundThread {

    private static final String TAG = "com.zeus.core.b.g.a";
    private HandlerThread thread;

    public BackgroundThread() {

    }

    public void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new HandlerThread("zeus-core");
        thread.start();
    }

    public Looper getLooper() {
        if (thread != null) {
            return thread.getLooper();
        }

        return null;
    }

}
