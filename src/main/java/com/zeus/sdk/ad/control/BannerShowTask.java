package com.zeus.sdk.ad.control;

import android.app.Activity;

final class BannerShowTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private int slotId;
    private String eventType;

    BannerShowTask(AdManager adManager, Activity activity, int id, String type) {
        manager = adManager;
        this.activity = activity;
        slotId = id;
        eventType = type;
    }

    @Override
    public final void run() {
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showBanner(activity, slotId, eventType, false);
        }
    }
}
