/*
 * Static entry points that send a GET request to the given URL. Each wraps the caller's listener
 * in the matching parsing callback, so the listener only ever sees typed results or error codes.
 */
package com.zeus.sdk.ad.config2;

import android.text.TextUtils;

import com.zeus.core.proxy.RequestProxy;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.module.AdParam;

public class AdRequester {

    private static final String TAG = AdRequester.class.getName();

    public static void requestAdConfig(String url, AdLoadCallback<AdConfig> callback) {
        // An empty or null URL sends nothing and never calls back, so the listener hears neither
        // success nor failure.
        if (!TextUtils.isEmpty(url)) {
            RequestProxy.sendGetRequest(url, new AdConfigCallback(callback));
        }
    }

    public static void requestAdParams(String url, AdLoadCallback<AdParam> callback) {
        if (!TextUtils.isEmpty(url)) {
            RequestProxy.sendGetRequest(url, new AdParamsCallback(callback));
        }
    }
}
