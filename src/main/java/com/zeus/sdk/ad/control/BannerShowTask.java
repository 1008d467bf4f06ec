/*
 * A Runnable that AdManager.showBannerAd runs on the UI thread once its network and BANNER
 * estimate checks pass. It shows a banner at the caller's gravity for the given event type.
 */
package com.zeus.sdk.ad.control;

import android.app.Activity;

final class BannerShowTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private int gravity;
    private String eventType;

    BannerShowTask(AdManager adManager, Activity activity, int gravity, String type) {
        manager = adManager;
        this.activity = activity;
        this.gravity = gravity;
        eventType = type;
    }

    @Override
    public final void run() {
        // Does nothing after destroy; the last argument to showBanner is always false here.
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showBanner(activity, gravity, eventType, false);
        }
    }
}
