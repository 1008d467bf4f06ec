package com.zeus.sdk.ad.control;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * Renders a native ad into the caller's ViewGroup for AdManager.showNativeAd after its network and
 * NATIVE estimate checks. It passes the listener through with a reward flag of false. If destroy
 * has nulled the provider, it returns without calling the listener, so the caller gets no
 * callback.
 */
final class ShowNativeAdInContainerTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private ViewGroup container;
    private String eventType;
    private INativeAdListener listener;

    ShowNativeAdInContainerTask(AdManager adManager, Activity act, ViewGroup node, String type, INativeAdListener onDone) {
        manager = adManager;
        activity = act;
        container = node;
        eventType = type;
        listener = onDone;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showNativeAdInContainer(activity, container, eventType, false, listener);
        }
    }
}
