/*
 * Gates requests to show or query banner, native, native icon, splash, exit, interstitial,
 * interstitial video and video ads, then hands the real work to PluginAdProvider through small
 * Runnable tasks. The show and has methods other than showExitAd first check
 * PluginTools.isNetworkAvailable. They then ask AdShowChecker through estimateGeneralAd or
 * estimateRewardAd before posting a task, mostly with runOnUiThread. The tasks that call the
 * provider read the package-visible pluginProvider field and skip their work when destroy has set
 * it to null. initialize should run before anything else: it schedules the first preload, starts a
 * ten-minute TimerTask, and registers a connectivity receiver that shares the networkAvailable and
 * networkRestored flags with this class.
 */
package com.zeus.sdk.ad.control;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.core.control.event.AdEventTracker;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdParamManager;
import com.zeus.sdk.ad.config.AdSourceSelector;
import com.zeus.sdk.ad.config.AdShowChecker;
import com.zeus.sdk.ad.config.SplashReadyChecker;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.PluginAdProvider;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    private static final String TAG = "com.zeus.sdk.ad.a.a.b";

    /**
     * Read and written by NetworkChangeReceiver. networkAvailable starts true, so a reload on
     * reconnect needs an earlier broadcast that found no network. Nothing in these classes sets
     * networkRestored back to false, so that reload happens at most once per AdManager.
     */
    boolean networkAvailable = true;
    boolean networkRestored = false;

    /**
     * Created in initialize and cancelled and nulled by stopTimers. networkReceiver is kept so
     * destroy can unregister the same instance that initialize registered.
     */
    private Timer timer;
    private Context context;
    private TimerTask timerTask;
    private NetworkChangeReceiver networkReceiver;

    /**
     * sourceSelector and adStore are handed to PluginAdProvider at construction. pluginProvider
     * and estimator are package-visible so the task classes can reach them.
     */
    private final AdSourceSelector sourceSelector = new AdSourceSelector();
    private AdParamManager adStore = new AdParamManager();
    PluginAdProvider pluginProvider = new PluginAdProvider(sourceSelector, adStore);
    AdShowChecker estimator = new AdShowChecker();

    private final AdEventTracker eventTracker = new AdEventTracker();

    /**
     * Static, so it reads no instance state; the answer comes entirely from
     * AdSourceSelector.canShowNormalAd.
     */
    public static boolean isRewardPreloaded() {
        return AdSourceSelector.canShowNormalAd();
    }

    /**
     * Returns false when estimator is null; otherwise AdShowChecker.canShowRewardAd decides. The
     * reward paths for VIDEO and INTERSTITIAL use this, while other paths use estimateGeneralAd,
     * which calls canShowAd instead.
     */
    private boolean estimateRewardAd(AdType adType, String eventType) {
        CPDebugLogUtils.d("start reward ad estimate, adType:" + adType + ", eventType:" + eventType);
        return estimator != null && estimator.canShowRewardAd(adType, eventType);
    }

    /**
     * Posts a PreloadAdsTask with 3000L as the delay argument; the task loads the ad config and
     * then preloads plugin ads. initialize calls this, and so does NetworkChangeReceiver on the
     * first reconnect.
     */
    final void reloadAds() {
        PluginTools.post(new PreloadAdsTask(this), 3000L);
    }

    /**
     * Both fields are nulled as well as cancelled because a cancelled java.util.Timer cannot be
     * scheduled again. Nulling them lets initialize build fresh ones.
     */
    private void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Forwards the size to the provider and is ignored after destroy.
     */
    public final void setPluginSize(int w, int h) {
        if (pluginProvider != null) {
            pluginProvider.setSize(w, h);
        }
    }

    /**
     * A failed network or estimate check only logs; there is no callback for banners. The show
     * itself runs on the activity's UI thread.
     */
    public final void showBannerAd(final Activity activity, final int gravity, final String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show banner ad.");
            CPDebugLogUtils.e("network is unavailable,can't show banner ad.");
            return;
        }
        if (estimateGeneralAd(AdType.BANNER, eventType)) {
            activity.runOnUiThread(new BannerShowTask(this, activity, gravity, eventType));
        }
    }

    public final void showNativeAd(final Activity activity, final ViewGroup viewGroup, final String eventType, final INativeAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            // Without network the listener is told on the UI thread through
            // NativeAdUnavailableTask. When only the estimate fails, the listener gets no
            // callback.
            activity.runOnUiThread(new NativeAdUnavailableTask(this, listener));
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdInContainerTask(this, activity, viewGroup, eventType, listener));
        }
    }

    public final void showSplashAd(Activity activity, Class<Activity> mainActivityClass, ViewGroup viewGroup, int leftTime, String eventType, ISplashAdListener splashAdListener) {
        if (!PluginTools.isNetworkAvailable()) {
            activity.runOnUiThread(new SplashUnavailableTask(this, splashAdListener));

            CPDebugLogUtils.e("network is unavailable,can't show splash ad.");
            return;
        }
        // If SplashReadyChecker.isReady() is true, the || short-circuits and the SPLASH estimate
        // is never asked. A splash that is neither ready nor approved reaches the listener through
        // SplashNotReadyTask.
        if (SplashReadyChecker.isReady() || estimateGeneralAd(AdType.SPLASH, eventType)) {
            activity.runOnUiThread(new ShowSplashAdTask(this, activity, mainActivityClass, viewGroup, leftTime, eventType, splashAdListener));
        } else {
            activity.runOnUiThread(new SplashNotReadyTask(this, splashAdListener));
        }
    }

    /**
     * Runs no network or estimate check here; the task is posted directly to the UI thread.
     */
    public final void showExitAd(final Activity activity, final String eventType, final IExitAdListener listener) {
        activity.runOnUiThread(new ShowExitAdTask(this, activity, eventType, listener));
    }

    public final void showInterstitialAd(final Activity activity, final String eventType, final boolean isReward) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show interstitial ad.");
            CPDebugLogUtils.e("network is unavailable,can't show interstitial ad.");
            return;
        }
        // Refuses a second interstitial while ChannelCallbackHelper reports SHOW_AD as the latest
        // INTERSTITIAL callback. This keeps one interstitial from being shown on top of another.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL))) {
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial ad again.");
            return;
        }
        // isReward chooses the estimator method: canShowRewardAd when true, canShowAd when false.
        // It also chooses the task that is posted.
        if (isReward) {
            if (estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new ShowRewardInterstitialTask(this, activity, eventType, isReward));
            }
        } else {
            if (estimateGeneralAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new ShowInterstitialTask(this, activity, eventType));
            }
        }
    }

    /**
     * The DP margins and size are passed through unchanged. The estimate uses AdType.NATIVE
     * whatever the isReward value.
     */
    public final void showNativeAdSized(final Activity activity, final String eventType, final boolean isReward,
                                        final int leftDPMargin, final int topDPMargin,
                                        final int widthDP, final int heightDP) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdSizedTask(this, activity, eventType, isReward, leftDPMargin, topDPMargin, widthDP, heightDP));
        }
    }

    public final void showNativeIconAd(final Activity activity, final String eventType, final boolean isReward,
                                       final int leftDPMargin, final int topDPMargin, final int widthDP, final int heightDP,
                                       final INativeIconAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            CPDebugLogUtils.e("network is unavailable,can't show native ad.");
            // Failures here are posted through PluginTools instead of runOnUiThread. Two different
            // tasks report them: one for no network and one for a refused estimate.
            PluginTools.post(new NativeIconUnavailableTask(this, listener));
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE_ICON, eventType)) {
            activity.runOnUiThread(new ShowNativeIconAdTask(this, activity, eventType, isReward, leftDPMargin, topDPMargin, widthDP, heightDP, listener));
        } else {
            PluginTools.post(new NativeIconNotFoundTask(this, listener));
        }
    }

    /**
     * reloadAds comes first so the preload is queued at once. stopTimers then cancels any timer
     * left by an earlier initialize before a new one is scheduled.
     */
    public final void initialize(Context context) {
        this.context = context;

        reloadAds();
        stopTimers();

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new PeriodicCheckTask(this);
        }
        // 10 * 60 * 1000 = 600000 ms, so the first run comes ten minutes after initialize and
        // later runs follow every ten minutes.
        timer.schedule(timerTask, 10 * 60 * 1000, 10 * 60 * 1000);

        // The receiver is registered only when a context was given; destroy applies the same test
        // before it unregisters.
        if (this.context != null) {
            LogUtils.d(TAG, "NetworkState register");
            networkReceiver = new NetworkChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    public final void onNativeAdShown(View view) {
        LogUtils.d(TAG, "onNativeAdShow");
        CPDebugLogUtils.d("onNativeAdShow");
        // The view is handed to the provider later, through PluginTools.post, by
        // NativeAdShownTask.
        PluginTools.post(new NativeAdShownTask(this, view));
    }

    /**
     * CloseAdTask runs on the UI thread of AresAdSdk's current activity. If there is no activity
     * nothing is closed, but the call is still logged.
     */
    public final void closeAd(AdType adType) {
        if (AresAdSdk.getInstance().getActivity() != null) {
            AresAdSdk.getInstance().getActivity().runOnUiThread(new CloseAdTask(this, adType));
        }

        LogUtils.d(TAG, "call close ad:" + adType);
        CPDebugLogUtils.d("call close ad:" + adType);
    }

    /**
     * Returns false once destroy has nulled the provider.
     */
    public final boolean isPluginReady() {
        return pluginProvider != null ? pluginProvider.isReady() : false;
    }

    /**
     * The && chain stops at the first failure in this order: network, INTERSTITIAL reward
     * estimate, provider present, provider has an ad. If the network is down, for example, the
     * estimator is never asked. The result is logged either way.
     */
    public final boolean hasInterstitialAd(final Activity activity, final String eventType) {
        boolean result = PluginTools.isNetworkAvailable() &&
                estimateRewardAd(AdType.INTERSTITIAL, eventType) &&
                pluginProvider != null &&
                pluginProvider.hasInterstitialAd(activity, eventType);

        LogUtils.d(TAG, "hasInterstitialAd:eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("hasInterstitialAd:eventType=" + eventType + ",result=" + result);

        return result;
    }

    /**
     * Public counterpart of estimateRewardAd. It returns false without an estimator, otherwise
     * AdShowChecker.canShowAd decides.
     */
    public final boolean estimateGeneralAd(AdType adType, String eventType) {
        CPDebugLogUtils.d("start general ad estimate, adType:" + adType + ", eventType:" + eventType);
        return estimator != null && estimator.canShowAd(adType, eventType);
    }

    /**
     * Asks the NATIVE estimate and AdSourceSelector.isHermesAdEnabled, but never queries the
     * plugin provider for an ad.
     */
    public final boolean hasExitAd(final String eventType) {
        boolean result = PluginTools.isNetworkAvailable() &&
                estimateGeneralAd(AdType.NATIVE, eventType) &&
                AdSourceSelector.isHermesAdEnabled();

        LogUtils.d(TAG, "hasExitAd:eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("hasExitAd:eventType=" + eventType + ",result=" + result);

        return result;
    }

    public final void showVideoOrInterstitialAd(final Activity activity, final String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show video ad.");
            return;
        }
        // Prefers video. Note that hasVideoAd repeats the network check and
        // estimateRewardAd(VIDEO), so on success that estimate runs twice.
        if (estimateRewardAd(AdType.VIDEO, eventType) && hasVideoAd(activity, eventType)) {
            activity.runOnUiThread(new ShowVideoTask(this, activity, eventType));
        } else if (AdSourceSelector.shouldShowInterstitialWithoutVideo() && estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
            activity.runOnUiThread(new ShowInterstitialFromVideoTask(this, activity, eventType));
        }
    }

    public final void showInterstitialVideoAd(Activity activity, String eventType, boolean isReward) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show interstitial video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show interstitial video ad.");
            return;
        }
        // The same already-showing guard as showInterstitialAd, but it checks the
        // INTERSTITIAL_VIDEO callback state.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL_VIDEO))) {
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial video ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial video ad again.");
            return;
        }
        if (estimateGeneralAd(AdType.INTERSTITIAL_VIDEO, eventType)) {
            // The task is built with a reward flag of false.
            activity.runOnUiThread(new ShowInterstitialVideoTask(this, activity, eventType, false));
        }
    }

    public final void onNativeAdClicked(View view) {
        LogUtils.d(TAG, "onNativeAdClick");
        CPDebugLogUtils.d("onNativeAdClick");
        // The view is forwarded later by NativeAdClickedTask through PluginTools.post.
        PluginTools.post(new NativeAdClickedTask(this, view));
    }

    /**
     * Example: if hasVideoAd is false, AdSourceSelector allows interstitials without video, and
     * hasInterstitialAd is true, the result is INTERSTITIAL. If either of the last two fails, the
     * result is NONE. No network leads to NONE as well, since both has methods check it.
     */
    public final AdType hasRewardAd(Activity activity, String eventType) {
        AdType result;
        if (hasVideoAd(activity, eventType)) {
            result = AdType.VIDEO;
        } else {
            if (AdSourceSelector.shouldShowInterstitialWithoutVideo() && hasInterstitialAd(activity, eventType)) {
                result = AdType.INTERSTITIAL;
            } else {
                result = AdType.NONE;
            }
        }

        LogUtils.d(TAG, "hasRewardAd:eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("hasRewardAd:eventType=" + eventType + ",result=" + result);

        return result;
    }

    public final void hideNativeAd() {
        LogUtils.d(TAG, "hideNativeAd");
        CPDebugLogUtils.d("hideNativeAd");
        // Hiding goes through PluginTools.post rather than the UI thread of an activity.
        PluginTools.post(new HideNativeAdTask(this));
    }

    public final void showRewardVideoAd(Activity activity, String eventType, boolean isReward) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            CPDebugLogUtils.e("network is unavailable,can't show video ad.");
            return;
        }
        // With isReward true there are three outcomes. If the VIDEO reward estimate passes and a
        // video exists, the video is shown. If the estimate passes but there is no video, or if
        // the estimate fails, an interstitial may be shown instead. Both interstitial routes need
        // AdSourceSelector to allow interstitials without video and the INTERSTITIAL reward
        // estimate to pass.
        if (isReward) {
            if (estimateRewardAd(AdType.VIDEO, eventType)) {
                if (hasVideoAd(activity, eventType)) {
                    activity.runOnUiThread(new ShowVideoTaskWithReward(this, activity, eventType, isReward));
                } else if (AdSourceSelector.shouldShowInterstitialWithoutVideo() && estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
                    activity.runOnUiThread(new ShowInterstitialWithRewardTask(this, activity, eventType, isReward));
                }
            } else if (AdSourceSelector.shouldShowInterstitialWithoutVideo() && estimateRewardAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new ShowInterstitialRewardFallbackTask(this, activity, eventType, isReward));
            }
        } else {
            // The non-reward branch uses only the general VIDEO estimate and has no interstitial
            // fallback.
            if (estimateGeneralAd(AdType.VIDEO, eventType)) {
                activity.runOnUiThread(new ShowRewardVideoTask(this, activity, eventType));
            }
        }
    }

    public final void hideNativeIconAd() {
        LogUtils.d(TAG, "hideNativeIconAd");
        CPDebugLogUtils.d("hideNativeIconAd");
        // Posted through PluginTools, like hideNativeAd.
        PluginTools.post(new HideNativeIconAdTask(this));
    }

    /**
     * Short-circuit order: network, VIDEO reward estimate, provider present, provider has a video.
     * Callers such as hasRewardAd rely on this method to include the network check.
     */
    public final boolean hasVideoAd(final Activity activity, final String eventType) {
        boolean result = PluginTools.isNetworkAvailable() &&
                estimateRewardAd(AdType.VIDEO, eventType) &&
                pluginProvider != null &&
                pluginProvider.hasVideoAd(activity, eventType);

        LogUtils.d(TAG, "hasVideoAd:eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("hasVideoAd:eventType=" + eventType + ",result=" + result);

        return result;
    }

    public final void destroy() {
        // The provider is destroyed and then nulled, so tasks still queued and later calls see
        // null and do nothing. Any exception is caught and printed, including one from
        // unregisterReceiver.
        try {
            if (pluginProvider != null) {
                pluginProvider.destroy();
            }
            pluginProvider = null;

            stopTimers();

            if (context != null && networkReceiver != null) {
                LogUtils.d(TAG, "NetworkState unregister");
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the general NATIVE estimate, unlike hasVideoAd and hasInterstitialAd, which use the
     * reward estimate.
     */
    public final boolean hasNativeAd(final Activity activity, final String eventType) {
        boolean result = PluginTools.isNetworkAvailable() &&
                estimateGeneralAd(AdType.NATIVE, eventType) &&
                pluginProvider != null &&
                pluginProvider.hasNativeAd(activity, eventType);

        LogUtils.d(TAG, "hasNativeAd:eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("hasNativeAd:eventType=" + eventType + ",result=" + result);

        return result;
    }

}
