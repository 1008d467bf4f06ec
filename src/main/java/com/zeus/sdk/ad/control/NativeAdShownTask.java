/*
 * Tells the plugin provider that a native ad was shown in the given view.
 * AdManager.onNativeAdShown posts it through PluginTools, and it is skipped when the provider is
 * null.
 */
package com.zeus.sdk.ad.control;

import android.view.View;

final class NativeAdShownTask implements Runnable {
    private AdManager manager;
    private View view;

    NativeAdShownTask(AdManager adManager, View renderedView) {
        manager = adManager;
        view = renderedView;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.onNativeAdShow(view);
        }
    }
}
