package com.zeus.sdk.ad.control;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * Shows a native ad placed by left and top margins and sized by width and height, which
 * AdManager.showNativeAdSized passes in DP, along with the caller's reward flag. No listener is
 * given: the provider receives null, cast to INativeAdListener so that overload is the one chosen.
 */
final class ShowNativeAdSizedTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private String eventType;
    private boolean isReward;
    private int x, y, width, height;

    ShowNativeAdSizedTask(AdManager adManager, Activity act, String type, boolean reward, int px, int py, int w, int h) {
        manager = adManager;
        activity = act;
        eventType = type;
        isReward = reward;
        x = px;
        y = py;
        width = w;
        height = h;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showNativeAd(activity, eventType, isReward, x, y, width, height, (INativeAdListener) null);
        }
    }
}
