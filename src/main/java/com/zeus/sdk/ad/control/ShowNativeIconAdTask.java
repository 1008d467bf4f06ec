package com.zeus.sdk.ad.control;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Shows a native icon ad at the DP margins and size given to AdManager.showNativeIconAd, passing
 * on the reward flag and the INativeIconAdListener. It runs on the UI thread only after the
 * network and NATIVE_ICON estimate pass. Earlier failures reach the listener through the
 * NativeIcon error tasks, but a null provider here produces no callback.
 */
final class ShowNativeIconAdTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private String eventType;
    private boolean isReward;
    private int x, y, width, height;
    private INativeIconAdListener listener;

    ShowNativeIconAdTask(AdManager adManager, Activity act, String type, boolean reward, int px, int py, int w, int h, INativeIconAdListener onDone) {
        manager = adManager;
        activity = act;
        eventType = type;
        isReward = reward;
        x = px;
        y = py;
        width = w;
        height = h;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showNativeIconAd(activity, eventType, isReward, x, y, width, height, listener);
        }
    }
}
