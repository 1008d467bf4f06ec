package com.zeus.sdk.ad.control;

import android.app.Activity;

import com.zeus.sdk.ad.base.IExitAdListener;

final class ShowExitAdTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private String eventType;
    private IExitAdListener listener;

    /**
     * The arguments are captured for a later run. The provider is read only at run time, and if it
     * is null the exit ad is skipped.
     */
    ShowExitAdTask(AdManager adManager, Activity act, String type, IExitAdListener onDone) {
        manager = adManager;
        activity = act;
        eventType = type;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showExitAd(activity, eventType, listener);
        }
    }
}
