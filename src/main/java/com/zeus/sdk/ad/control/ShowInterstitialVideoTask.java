package com.zeus.sdk.ad.control;

import android.app.Activity;

/**
 * Shows an interstitial video through the plugin provider using the stored reward flag.
 * AdManager.showInterstitialVideoAd creates it with false after its network, already-showing and
 * estimate checks.
 */
final class ShowInterstitialVideoTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private String eventType;
    private boolean isReward;

    ShowInterstitialVideoTask(AdManager adManager, Activity act, String type, boolean reward) {
        manager = adManager;
        activity = act;
        eventType = type;
        isReward = reward;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showInterstitialVideo(activity, eventType, isReward);
        }
    }
}
