/*
 * Passes a native ad click on the rendered view to the plugin provider.
 * AdManager.onNativeAdClicked posts it through PluginTools, and it is skipped when the provider is
 * null.
 */
package com.zeus.sdk.ad.control;

import android.view.View;

final class NativeAdClickedTask implements Runnable {
    private AdManager manager;
    private View view;

    NativeAdClickedTask(AdManager adManager, View renderedView) {
        manager = adManager;
        view = renderedView;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.onNativeAdClick(view);
        }
    }
}
