package com.zeus.sdk.ad.control;

import android.app.Activity;

/**
 * Shows a video with the reward flag fixed to true. AdManager.showVideoOrInterstitialAd posts it
 * once both the VIDEO reward estimate and hasVideoAd pass.
 */
final class ShowVideoTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private String eventType;

    ShowVideoTask(AdManager adManager, Activity act, String type) {
        manager = adManager;
        activity = act;
        eventType = type;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showVideo(activity, eventType, true);
        }
    }
}
