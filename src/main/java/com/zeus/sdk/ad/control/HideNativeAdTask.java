/*
 * Posted by AdManager.hideNativeAd through PluginTools, it asks the plugin provider to hide the
 * native ad. It does nothing once destroy has nulled the provider.
 */
package com.zeus.sdk.ad.control;

final class HideNativeAdTask implements Runnable {
    private AdManager manager;

    HideNativeAdTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.hideNativeAd();
        }
    }
}
