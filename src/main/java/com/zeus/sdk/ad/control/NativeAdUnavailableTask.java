/*
 * Tells an INativeAdListener that the native ad cannot be shown for lack of network, using error
 * code 2004 and a fixed message. AdManager.showNativeAd runs it on the UI thread; a null listener
 * is skipped.
 */
package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.INativeAdListener;

final class NativeAdUnavailableTask implements Runnable {
    private AdManager manager;
    private INativeAdListener listener;

    NativeAdUnavailableTask(AdManager adManager, INativeAdListener onDone) {
        manager = adManager;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onAdError(2004, "network is unavailable,can't show native ad.");
        }
    }
}
