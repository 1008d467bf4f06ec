package com.zeus.sdk.ad.control;

/**
 * Posted by AdManager.reloadAds. It first has AdShowChecker load the ad config, then asks the
 * plugin provider to preload, skipping either step whose object is null.
 */
final class PreloadAdsTask implements Runnable {
    private AdManager manager;

    PreloadAdsTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void run() {
        if (manager.estimator != null) {
            manager.estimator.loadAdConfig();
        }
        if (manager.pluginProvider != null) {
            manager.pluginProvider.preload();
        }
    }
}
