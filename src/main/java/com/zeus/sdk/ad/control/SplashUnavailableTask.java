package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.ISplashAdListener;

final class SplashUnavailableTask implements Runnable {
    private AdManager manager;
    private ISplashAdListener listener;

    SplashUnavailableTask(AdManager adManager, ISplashAdListener onDone) {
        manager = adManager;
        listener = onDone;
    }

    @Override
    public final void run() {
        // This only reports through the listener. With a null listener nothing happens.
        if (listener != null) {
            listener.onAdFailed("network is unavailable,can't show splash ad.");
        }
    }
}
