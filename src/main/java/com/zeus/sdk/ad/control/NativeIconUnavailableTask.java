/*
 * Sends error 1701 to a native icon listener when AdManager.showNativeIconAd finds no network. It
 * is posted through PluginTools, and a null listener is skipped.
 */
package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.INativeIconAdListener;

final class NativeIconUnavailableTask implements Runnable {
    private AdManager manager;
    private INativeIconAdListener listener;

    NativeIconUnavailableTask(AdManager adManager, INativeIconAdListener onDone) {
        manager = adManager;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onAdError(1701, "network is unavailable.");
        }
    }
}
