package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.base.AdType;

final class CloseAdTask implements Runnable {
    private AdManager manager;
    private AdType adType;

    CloseAdTask(AdManager adManager, AdType type) {
        manager = adManager;
        adType = type;
    }

    @Override
    public final void run() {
        // This does nothing when AdManager has no pluginProvider, so the close is dropped rather
        // than failing.
        if (manager.pluginProvider != null) {
            manager.pluginProvider.closeAd(adType);
        }
    }
}
