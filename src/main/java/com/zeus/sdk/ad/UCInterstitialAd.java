/*
 * Wraps the NGA insert SDK for one interstitial position, with a cache mode. loadAd(activity,
 * true) only fetches an ad, while false shows it as soon as it is ready. mReady and mController
 * record a fetched ad, mLoadingAd blocks overlapping loads, and mCache, rewritten by every loadAd,
 * decides whether onReadyAd shows the ad. Events go to ChannelCallbackHelper with code 0, except
 * errors, which use 1402. After a close the ad is destroyed and a cache load is posted 1000 ms
 * later. hasInterstitialAd posts the same kind of load whenever nothing is ready.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class UCInterstitialAd {

    private final static String TAG = UCInterstitialAd.class.getName();
    private String mAppId;
    private String mInterstitialPosId;
    private String mEventType;
    private boolean mIsReward;
    private NGAInsertController mController;
    /**
     * True only between onReadyAd and the next request, close, error or destroyAd.
     */
    private boolean mReady = false;
    private boolean mLoadingAd = false;
    /**
     * Holds the isCache of the most recent loadAd call, even one that returned early. Example:
     * loadAd(a, true) starts a load, then loadAd(a, false) returns at the mLoadingAd check but
     * sets this to false. The ad is then shown on ready.
     */
    private boolean mCache;
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    public UCInterstitialAd(Activity activity, String appId, String interstitialPosId) {
        init(activity, appId, interstitialPosId);
    }

    private void init(Activity activity, String appId, String interstitialPosId) {
        mAppId = appId;
        mInterstitialPosId = interstitialPosId;
    }

    private NGAInsertListener mAdListener = new NGAInsertListener() {
        /**
         * 广告显示成功
         */
        @Override
        public void onShowAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD,
                    0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // The hint toast appears only for reward placements, and only when
            // PluginTools.adGuideSwitch() returns true.
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        /**
         * 广告请求
         */
        @Override
        public void onRequestAd() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD,
                    0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        /**
         * 广告准备成功
         */
        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            mLoadingAd = false;
            mController = (NGAInsertController) adController;
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD,
                    0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            if (!mCache) {
                showAd();
            }
        }

        /**
         * 广告关闭，每次广告结束后都重新去申请广告
         */
        @Override
        public void onCloseAd() {
            mLoadingAd = false;
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD,
                    0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // destroyAd cancels, closes and drops the controller and clears mReady. The delayed
            // reload below therefore finds no ready ad and issues a fresh request.
            destroyAd();

            // 关闭后延迟重新 loadAd
            PluginTools.post(new Runnable() {
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            }, 1000);
        }

        /**
         * 广告点击
         */
        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD,
                    0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // For interstitials the reward is sent on click, not on show or close. Each click
            // while mIsReward is true sends another ON_REWARD.
            if (mIsReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD,
                        0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        /**
         * 广告发生异常
         */
        @Override
        public void onErrorAd(int code, String msg) {
            mLoadingAd = false;
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD,
                    1402, "interstitial ad error," + msg, AdType.INTERSTITIAL, mEventType, mIsReward);
        }
    };

    public boolean hasInterstitialAd() {
        boolean result = true;
        // The empty branch keeps result true. Otherwise false is returned at once and a cache-only
        // load is posted; its outcome arrives later through the listener.
        if (mController != null && mReady) {
        } else {
            result = false;
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            });
        }
        return result;
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    public void loadAd(Activity activity) {
        loadAd(activity, false);
    }

    //isCache 判断是先缓存广告还是直接显示广告
    public void loadAd(Activity activity, boolean isCache) {
        LogUtils.d(TAG, "isCache:" + isCache);
        mCache = isCache;
        // If an ad is already ready, isCache true does nothing and false shows it without a new
        // request.
        if (mReady) {
            if (!isCache) {
                showAd();
            }
        } else {
            if (mLoadingAd) {
                return;
            }
            // Set before the SDK call so that the listener's ready or error callback can clear it.
            mLoadingAd = true;
            // No container is passed for interstitials.
            NGAInsertProperties insertProperties = new NGAInsertProperties(activity, mAppId, mInterstitialPosId, null);
            insertProperties.setListener(mAdListener);
            NGASDK nativeAd = NGASDKFactory.getNGASDK();
            nativeAd.loadAd(insertProperties);
        }
    }

    public void destroyAd() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
            mController = null;
        }
        mReady = false;
    }

    private void showAd() {
        if (mController != null) {
            mController.showAd();
        }
    }

    private void closeAd() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
        }
        mReady = false;
    }
}
