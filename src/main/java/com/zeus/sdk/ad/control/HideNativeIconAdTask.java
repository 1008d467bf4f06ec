package com.zeus.sdk.ad.control;

final class HideNativeIconAdTask implements Runnable {
    private AdManager manager;

    HideNativeIconAdTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            // This does nothing while AdManager has no pluginProvider.
            manager.pluginProvider.hideNativeAd();
        }
    }
}
