package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.config.SdkConfig;

import java.util.Map;

public class PluginTools {
    /**
     * One handler on the main looper. Everything posted here runs on the main thread, in post
     * order for equal delays.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * getFromPref, saveToPref and isNetworkAvailable all use this application context.
     */
    public static Context getApplication() {
        return AresSDK.getInstance().getApplication();
    }

    public static String getAresAppKey() {
        return SdkConfig.getAppKey();
    }

    public static String getChannel() {
        return SdkConfig.getChannelName();
    }

    public static boolean isNeedPackage() {
        return SdkConfig.isNeedPackage();
    }

    // whether the game was packed with ads (ZEUS_SDK_ADD_AD of the developer config)
    public static boolean isIncludeAd() {
        return SdkConfig.isAddAd();
    }

    // remote switch for the "click the ad / watch to the end for the reward" hints
    public static boolean adGuideSwitch() {
        return ZeusConfig.getInstance().getBoolean("ad_guide");
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getApplication());
    }

    // the channel's default params from the ares_ad_config.properties asset
    public static Map<String, String> getDefaultAdParams(AdChannel adChannel) {
        Map<String, Map<String, String>> adConfig = SdkConfig.getAdConfig();
        // Null when the asset gave no config, and also null when it has no section for this
        // channel's value.
        return adConfig == null ? null : adConfig.get(adChannel.getValue());
    }

    public static String getFromPref(String key) {
        // Null for a key that was never saved.
        return SharedPrefsHelper.getString(getApplication(), key);
    }

    public static void saveToPref(String key, String value) {
        SharedPrefsHelper.saveString(getApplication(), key, value);
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds from now, and the runnable then runs on the main thread.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
