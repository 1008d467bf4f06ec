package com.zeus.sdk.ad.control;

import com.zeus.sdk.ad.core.control.channel.ChannelResolver;

import java.util.TimerTask;

/**
 * A TimerTask that AdManager.initialize schedules every ten minutes on the java.util.Timer
 * background thread. It refreshes the plugin provider when ChannelResolver.getState() returns 11
 * or 12 and the provider still exists.
 */
final class PeriodicCheckTask extends TimerTask {
    private AdManager manager;

    PeriodicCheckTask(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void run() {
        int state = ChannelResolver.getState();
        if (state >= 11 && state <= 12 && manager.pluginProvider != null) {
            manager.pluginProvider.refresh();
        }
    }
}
