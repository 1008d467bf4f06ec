/*
 * Sends error 1707 with the message "undefined on server." to a native icon listener when
 * AdManager.showNativeIconAd's NATIVE_ICON estimate refuses the ad. A null listener is skipped.
 */
package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.INativeIconAdListener;

final class NativeIconNotFoundTask implements Runnable {
    private AdManager manager;
    private INativeIconAdListener listener;

    NativeIconNotFoundTask(AdManager adManager, INativeIconAdListener onDone) {
        manager = adManager;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onAdError(1707, "undefined on server.");
        }
    }
}
