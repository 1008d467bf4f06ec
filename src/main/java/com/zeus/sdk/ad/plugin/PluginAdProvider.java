package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.UCBannerAd;
import com.zeus.sdk.ad.UCInterstitialAd;
import com.zeus.sdk.ad.UCSplashAd;
import com.zeus.sdk.ad.UCVideoAd;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdParamManager;
import com.zeus.sdk.ad.config.AdSourceSelector;
import com.zeus.sdk.ad.core.control.channel.ChannelResolver;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Map;

// the UC channel's ads (NGA SDK) that AdManager shows
public class PluginAdProvider {
    private static final String TAG = PluginAdProvider.class.getName();
    /**
     * The code every native and icon listener gets in onAdError from this provider.
     */
    private static final int NO_NATIVE_AD_CODE = 1703;
    private static final String NO_NATIVE_AD = "the uc channel has no native ad.";

    private final AdSourceSelector sourceSelector;
    private final AdParamManager paramManager;

    private Map<String, String> adParams;
    private UCVideoAd videoAd;
    private UCInterstitialAd interstitialAd;
    private UCSplashAd splashAd;
    private UCBannerAd bannerAd;
    private FrameLayout bannerContainer;
    /**
     * Full width and content height until setSize is called. A new size applies the next time
     * showBanner runs.
     */
    private int bannerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int bannerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public PluginAdProvider(AdSourceSelector sourceSelector, AdParamManager paramManager) {
        this.sourceSelector = sourceSelector;
        this.paramManager = paramManager;
    }

    // the params AdParamManager has (server, cache, remote config), else the ad config asset's defaults;
    // when they change (the server's answer came after the preload), the video and interstitial are made anew
    private String param(String key) {
        Map<String, String> params = AdParamManager.getAdParams(AdChannel.UC_AD);
        if (params == null) {
            params = PluginTools.getDefaultAdParams(AdChannel.UC_AD);
        }
        // Only a change of content rebuilds the ads; an equal map, even a new instance, keeps
        // them. A null result never clears adParams.
        if (params != null && !params.equals(adParams)) {
            adParams = params;
            closeAd(AdType.VIDEO);
            closeAd(AdType.INTERSTITIAL);
            // Nulled after closing, so the next videoAd() or interstitialAd() call builds them
            // with the new ids.
            videoAd = null;
            interstitialAd = null;
        }
        // Null when neither the manager nor the asset has params. isReady is then false.
        return params == null ? null : params.get(key);
    }

    private UCVideoAd videoAd(Activity activity) {
        // Built on first use from the current params. The activity passed in is used only at
        // creation, and later calls ignore it.
        if (videoAd == null) {
            videoAd = new UCVideoAd(activity, param("adAppId"), param("videoPosId"));
        }
        return videoAd;
    }

    private UCInterstitialAd interstitialAd(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new UCInterstitialAd(activity, param("adAppId"), param("interstitialPosId"));
        }
        return interstitialAd;
    }

    public boolean isReady() {
        // Ready means an app id is known. Calling it can also rebuild the cached video and
        // interstitial through param().
        return !TextUtils.isEmpty(param("adAppId"));
    }

    public void setSize(int width, int height) {
        bannerWidth = width;
        bannerHeight = height;
    }

    // asks the server for the channel's params and caches a video and an interstitial
    public void preload() {
        // The request is started first. If its answer comes later, the next param() call rebuilds
        // the cached ads with it.
        paramManager.loadAdParams(AdChannel.UC_AD);
        if (!isReady()) {
            LogUtils.w(TAG, "no uc ad params, nothing to preload.");
            return;
        }
        // The channel is marked as requested only when params exist.
        sourceSelector.setChannelAdRequested(true);
        Activity activity = AresAdSdk.getInstance().getActivity();
        // loadAd gets true when preloading; the show methods pass false.
        videoAd(activity).loadAd(activity, true);
        interstitialAd(activity).loadAd(activity, true);
        ChannelResolver.setState(ChannelResolver.STATE_READY);
    }

    public void refresh() {
        // Asks for the params again and reloads both cached ads.
        preload();
    }

    public boolean hasVideoAd(Activity activity, String eventType) {
        // eventType plays no part in availability here.
        return isReady() && videoAd(activity).hasVideoAd();
    }

    public boolean hasInterstitialAd(Activity activity, String eventType) {
        return isReady() && interstitialAd(activity).hasInterstitialAd();
    }

    public void showVideo(Activity activity, String eventType, boolean isReward) {
        if (isReady()) {
            videoAd(activity).setParams(eventType, isReward);
            // videoAd(activity) above has set the field, so it is used directly.
            videoAd.loadAd(activity, false);
        }
    }

    public void showInterstitial(Activity activity, String eventType, boolean isReward) {
        if (isReady()) {
            interstitialAd(activity).setParams(eventType, isReward);
            interstitialAd.loadAd(activity, false);
        }
    }

    // the NGA SDK has no interstitial video: the interstitial takes its place
    public void showInterstitialVideo(Activity activity, String eventType, boolean isReward) {
        showInterstitial(activity, eventType, isReward);
    }

    public void showBanner(Activity activity, int gravity, String eventType, boolean isReward) {
        if (!isReady()) {
            return;
        }
        // A container belongs to one activity. When the activity changes, the old banner is
        // removed and rebuilt in the new one.
        if (bannerContainer != null && bannerContainer.getContext() != activity) {
            closeBanner();
        }
        // The layout is made anew on each show, so a new gravity or size also applies to an
        // existing container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, gravity);
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            activity.addContentView(bannerContainer, layoutParams);
            // The banner ids are read once here. A later change of params rebuilds only the video
            // and interstitial, not the banner.
            bannerAd = new UCBannerAd(activity, param("adAppId"), param("bannerPosId"), bannerContainer);
        } else {
            bannerContainer.setLayoutParams(layoutParams);
        }
        bannerAd.setParams(eventType, isReward);
        bannerAd.loadAd(activity);
    }

    private void closeBanner() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        // Removed only while still attached. The fields are cleared either way, so a second close
        // does nothing.
        if (bannerContainer != null && bannerContainer.getParent() != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        bannerAd = null;
        bannerContainer = null;
    }

    public void showSplash(Activity activity, ViewGroup container, String eventType, ISplashAdListener listener) {
        // Built even without params, so the listener still gets a failure through initFailed.
        splashAd = new UCSplashAd(activity, container, param("adAppId"), param("splashPosId"), eventType, listener);
        if (isReady()) {
            splashAd.showAd(activity);
        } else {
            splashAd.initFailed("no uc ad params.");
        }
    }

    public void closeAd(AdType adType) {
        switch (adType) {
            case BANNER:
                closeBanner();
                break;
            case INTERSTITIAL:
            // The interstitial stands in for the interstitial video, so both types close the same
            // ad.
            case INTERSTITIAL_VIDEO:
                if (interstitialAd != null) {
                    interstitialAd.destroyAd();
                }
                break;
            case VIDEO:
                if (videoAd != null) {
                    videoAd.destroyAd();
                }
                break;
            case SPLASH:
                if (splashAd != null) {
                    splashAd.destroyAd();
                }
                break;
            default:
                break;
        }
    }

    // the UC channel has no native ads here: they end unavailable, and there is none to hide or report
    public boolean hasNativeAd(Activity activity, String eventType) {
        return false;
    }

    public void showNativeAd(Activity activity, String eventType, boolean isReward, int left, int top,
                             int width, int height, INativeAdListener listener) {
        showNativeAdInContainer(activity, null, eventType, isReward, listener);
    }

    public void showNativeAdInContainer(Activity activity, ViewGroup container, String eventType, boolean isReward,
                                        INativeAdListener listener) {
        LogUtils.w(TAG, NO_NATIVE_AD + " eventType=" + eventType);
        if (listener != null) {
            listener.onAdError(NO_NATIVE_AD_CODE, NO_NATIVE_AD);
        }
    }

    public void showNativeIconAd(Activity activity, String eventType, boolean isReward, int left, int top,
                                 int width, int height, INativeIconAdListener listener) {
        LogUtils.w(TAG, NO_NATIVE_AD + " eventType=" + eventType);
        if (listener != null) {
            listener.onAdError(NO_NATIVE_AD_CODE, NO_NATIVE_AD);
        }
    }

    // the exit ad is a native ad
    public void showExitAd(Activity activity, String eventType, IExitAdListener listener) {
        LogUtils.w(TAG, NO_NATIVE_AD + " no exit ad for eventType=" + eventType);
    }

    /**
     * No native ad is ever shown by this provider, so these have nothing to do.
     */
    public void hideNativeAd() {
    }

    public void onNativeAdShow(View view) {
    }

    public void onNativeAdClick(View view) {
    }

    public void destroy() {
        // closeBanner clears its fields, so a later showBanner builds a new container.
        closeBanner();
        closeAd(AdType.INTERSTITIAL);
        closeAd(AdType.VIDEO);
        ChannelResolver.setState(ChannelResolver.STATE_DESTROYED);
    }
}
