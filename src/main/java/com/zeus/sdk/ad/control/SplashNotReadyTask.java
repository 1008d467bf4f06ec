package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.ISplashAdListener;

final class SplashNotReadyTask implements Runnable {
    private AdManager manager;
    private ISplashAdListener listener;

    SplashNotReadyTask(AdManager adManager, ISplashAdListener onDone) {
        manager = adManager;
        listener = onDone;
    }

    @Override
    public final void run() {
        // This only reports through the listener. With a null listener nothing happens.
        if (listener != null) {
            listener.onAdFailed("splash ad is not configured for this scene.");
        }
    }
}
