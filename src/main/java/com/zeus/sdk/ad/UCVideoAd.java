/*
 * Wraps the NGA video SDK for one rewarded-video position. loadAd(activity, true) fetches and
 * keeps a video, while false plays it once ready. A video counts as available only when the
 * controller exists, its hasCacheAd() is true and mReady is set. mLoadingAd blocks overlapping
 * loads, and mCache, rewritten by each loadAd, decides whether onReadyAd plays the video. Events
 * go to ChannelCallbackHelper, with the reward sent when playback completes. Closing destroys the
 * controller and schedules a cache load two seconds later, and hasVideoAd posts a cache load when
 * nothing is available.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class UCVideoAd {

    private static final String TAG = UCVideoAd.class.getName();
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";
    private NGAVideoController mController;
    private String mAppId;
    private String mVideoPosId;
    private String mEventType;
    private boolean mIsReward;

    private boolean mReady = false;
    /**
     * Last isCache given to loadAd, read in onReadyAd. A call made while a load is pending still
     * decides whether that load's video plays.
     */
    private boolean mCache = false;
    private boolean mLoadingAd = false;

    public UCVideoAd(Activity activity, String appId, String videoPosId) {
        mAppId = appId;
        mVideoPosId = videoPosId;
    }

    private NGAVideoListener mAdListener = new NGAVideoListener() {
        /**
         * 广告显示成功
         */
        @Override
        public void onShowAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD,
                    0, "video ad show.", AdType.VIDEO, mEventType, mIsReward);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        /**
         * 广告点击
         */
        @Override
        public void onClickAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD,
                    0, "video ad click.", AdType.VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onCloseAd() {
            mLoadingAd = false;
            // destroyAd runs before the close callback is sent, so the controller is already null.
            // hasVideoAd returns false until the delayed reload's video is ready.
            destroyAd();
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD,
                    0, "video ad close.", AdType.VIDEO, mEventType, mIsReward);

            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            }, 2 * 1000);

        }

        /**
         * 广告错误
         */
        @Override
        public void onErrorAd(int code, String msg) {
            mLoadingAd = false;
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD,
                    0, "video ad error.", AdType.VIDEO, mEventType, mIsReward);
        }

        /**
         * 广告请求
         */
        @Override
        public void onRequestAd() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD,
                    0, "video ad request.", AdType.VIDEO, mEventType, mIsReward);
        }

        /**
         * 广告返回
         */
        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            mLoadingAd = false;
            mController = (NGAVideoController) adController;
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD,
                    0, "video ad ready.", AdType.VIDEO, mEventType, mIsReward);
            if (!mCache) {
                show();
            }
        }

        /**
         * 广告播放完成,进行发奖
         */
        @Override
        public void onCompletedAd() {
            mLoadingAd = false;
            // After completion mReady is false and mLoadingAd is false. A hasVideoAd call before
            // close therefore returns false and starts a new load.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.PLAY_FINISH,
                    0, "video ad finish.", AdType.VIDEO, mEventType, mIsReward);
            // The reward is sent only from completed playback, and only when setParams marked the
            // placement as reward. A close without completion sends none.
            if (mIsReward) {
                // 看完视频即发放激励
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD,
                        0, "on video ad reward.", AdType.VIDEO, mEventType, mIsReward);
            }
        }
    };

    //isCache 判断是先缓存广告还是直接显示广告
    public void loadAd(Activity activity, boolean isCache) {
        mCache = isCache;
        LogUtils.d(TAG, "call loadAd: mReady=" + mReady + ",mCache=" + mCache);
        // The SDK's cache check and mReady must both pass. Otherwise a new load is requested, even
        // while mController still holds an older ad.
        if (mController != null && mController.hasCacheAd() && mReady) {
            if (!isCache) {
                show();
            }
        } else {
            if (mLoadingAd) {
                return;
            }
            mLoadingAd = true;
            NGAVideoProperties videoProperties = new NGAVideoProperties(activity, mAppId, mVideoPosId);
            videoProperties.setListener(mAdListener);
            NGASDK mNGASDK = NGASDKFactory.getNGASDK();
            mNGASDK.loadAd(videoProperties);
        }
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    private void show() {
        //show前建议先判断广告缓存是否有效
        if (mController != null && mController.hasCacheAd()) {
            mController.showAd();
        }
    }

    public boolean hasVideoAd() {
        boolean result = true;
        if (mController != null && mController.hasCacheAd() && mReady) {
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

    /**
     * Only releases the controller. mReady and mLoadingAd are left as they are; onCloseAd clears
     * mReady itself.
     */
    public void destroyAd() {
        if (mController != null) {
            mController.destroyAd();
            mController = null;
        }
    }

}
