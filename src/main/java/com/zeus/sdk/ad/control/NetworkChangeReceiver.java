package com.zeus.sdk.ad.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zeus.sdk.ad.tool.PluginTools;

/**
 * Receives the connectivity broadcasts that AdManager.initialize registers for and keeps
 * AdManager.networkAvailable matched to PluginTools.isNetworkAvailable. When the network goes from
 * missing to present, it calls reloadAds, but only while networkRestored is still false.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    private AdManager manager;

    NetworkChangeReceiver(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean hasNetwork = PluginTools.isNetworkAvailable();
            // reload only the first time the network comes back
            if (!manager.networkAvailable && hasNetwork && !manager.networkRestored) {
                manager.reloadAds();
                manager.networkRestored = true;
            }
            // Written after the test so the test compares against the previous state. Example: a
            // broadcast with no network sets the flag false, and the next broadcast with network
            // sees false to true and reloads.
            manager.networkAvailable = hasNetwork;
        }
    }
}
