package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.config.AdSourceSelector;
import com.zeus.sdk.ad.control.AdManager;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

// the game's entry to the ads: keeps the game's activity and hands each call to the AdManager
public class AresAdSdk {
    /**
     * onBackPressed uses this scene name for both the exit ad check and the native ad check.
     */
    private static final String EXIT_SCENE = "exit";

    private static AresAdSdk instance;

    private final AdManager adManager = new AdManager();
    private Activity activity;

    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Every call keeps the newest activity, but AdManager is initialized only on the first
        // call, and with the application context.
        boolean first = this.activity == null;
        this.activity = activity;
        if (first) {
            adManager.initialize(activity.getApplicationContext());
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        // This is null until init has run.
        return activity == null ? null : activity.getApplicationContext();
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        ChannelCallbackHelper.getInstance().setAdCallbackListener(listener);
    }

    public boolean isIncludeAd() {
        return PluginTools.isIncludeAd();
    }

    // whether the game shows ads at all (the hint that they can be removed)
    public boolean showAdTip() {
        return AdSourceSelector.canShowNormalAd();
    }

    public void showInterstitialAd(Activity activity, String eventType) {
        // This is the same as passing isReward false.
        adManager.showInterstitialAd(activity, eventType, false);
    }

    public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        adManager.showInterstitialAd(activity, eventType, isReward);
    }

    public void showRewardAd(Activity activity, String eventType) {
        // Reward ads always pass true as the third argument.
        adManager.showRewardVideoAd(activity, eventType, true);
    }

    public void showBannerAd(Activity activity, int gravity, String eventType) {
        adManager.showBannerAd(activity, gravity, eventType);
    }

    public void showNativeAd(Activity activity, ViewGroup container, String eventType, INativeAdListener listener) {
        adManager.showNativeAd(activity, container, eventType, listener);
    }

    public boolean hasNativeAd(Activity activity, String eventType) {
        return adManager.hasNativeAd(activity, eventType);
    }

    public AdType hasRewardAd(Activity activity, String eventType) {
        return adManager.hasRewardAd(activity, eventType);
    }

    public void closeAd(AdType adType) {
        adManager.closeAd(adType);
    }

    // true when an exit ad takes the back press; false lets the game exit
    public boolean onBackPressed() {
        // Both an exit ad and a native ad must be available for the scene. Before init, activity
        // is null and the back press is never taken.
        if (activity != null && adManager.hasExitAd(EXIT_SCENE) && adManager.hasNativeAd(activity, EXIT_SCENE)) {
            adManager.showExitAd(activity, EXIT_SCENE, null);
            return true;
        }
        return false;
    }
}
