/*
 * Watches connectivity broadcasts and starts an automatic login when the network returns after
 * being lost and the user is not logged in. register creates the receiver and registers it on the
 * SDK context, and unregister removes it. The connected flag carries the last seen state from one
 * broadcast to the next.
 */
package com.zeus.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.login.LoginManager;
import com.zeus.sdk.tools.InnerTools;

/**
 * 网络监听
 */
public class NetworkMonitor {

    private static final String TAG = "com.zeus.sdk.b.c";

    /**
     * Starts true, so the first broadcast after register does not trigger a login unless an
     * earlier broadcast saw no network.
     */
    private boolean connected = true;
    private ConnectivityReceiver receiver;

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                LogUtils.d(TAG, "NetworkState change");
                // InnerTools is reset on every connectivity change, before availability is
                // checked.
                InnerTools.reset();
                boolean isAvailable = NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
                LogUtils.d(TAG, "NetworkState is available:" + isAvailable);
                // A login is attempted only on a lost-to-available transition. For example, false
                // then true while logged out calls autoLogin, but true then true does not.
                if (!connected && isAvailable && !LoginManager.isLoggedIn()) {
                    LoginManager.autoLogin();
                }
                connected = isAvailable;
            }
        }
    }

    public void register() {
        LogUtils.d(TAG, "NetworkState register");
        // Each call creates a new receiver that replaces any earlier one. With a null context
        // nothing is registered.
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        LogUtils.d(TAG, "NetworkState unregister");
        if (receiver != null) {
            Context context = ZeusSDK.getInstance().getContext();
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }
}
