/*
 * Wraps the NGA banner SDK for one ad position and reports its events to the rest of the program.
 * loadAd hides and empties the container, then asks the SDK to load a banner into it. The listener
 * forwards each SDK event to ChannelCallbackHelper, tagged with the UC channel, the banner type,
 * and the event type and reward flag set through setParams. When the SDK reports ready, the
 * controller is stored and showAd posts a task that shows it and makes the container visible.
 * Close and destroy hide the container and close the controller.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

public class UCBannerAd {

    private ViewGroup mContainer;
    private String mEventType;
    private boolean mIsReward;
    private String mAppId;
    private String mBannerPosId;

    /**
     * Set only in onReadyAd. It is null before an ad is ready and again after onCloseAd or
     * destroyAd, and showAd and closeAd both check it.
     */
    private NGABannerController mController;

    /**
     * Set when an SDK load starts. Ready, show, close and error clear it; request and click leave
     * it unchanged.
     */
    private boolean mLoadingAd = false;

    public UCBannerAd(Activity activity, String appId, String bannerPosId, ViewGroup viewGroup) {
        init(activity, appId, bannerPosId, viewGroup);
    }

    private void init(Activity activity, String appId, String bannerPosId, ViewGroup viewGroup) {
        mAppId = appId;
        mBannerPosId = bannerPosId;
        mContainer = viewGroup;
    }

    private NGABannerListener mAdListener = new NGABannerListener() {
        /**
         * 广告请求
         */
        @Override
        public void onRequestAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD,
                    0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        }

        /**
         * 广告准备成功
         */
        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD,
                    0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            // The cast holds because loadAd only ever starts loads with banner properties.
            mController = (NGABannerController) adController;
            showAd();
        }

        /**
         * 广告显示成功
         */
        @Override
        public void onShowAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD,
                    0, "banner ad show.", AdType.BANNER, mEventType, mIsReward);
        }

        /**
         * 广告关闭
         */
        @Override
        public void onCloseAd() {
            mLoadingAd = false;
            // Cleared before closeAd posts its task, so that task only empties the container and
            // does not close the controller a second time.
            mController = null;
            closeAd();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD,
                    0, "banner ad close.", AdType.BANNER, mEventType, mIsReward);
        }

        /**
         * 广告发生异常
         */
        @Override
        public void onErrorAd(int code, String msg) {
            mLoadingAd = false;
            // The SDK's own code is dropped and 1302 is reported instead; only msg survives,
            // inside the message text.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD,
                    1302, "banner ad error," + msg, AdType.BANNER, mEventType, mIsReward);
        }

        /**
         * 广告点击
         */
        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD,
                    0, "banner ad click.", AdType.BANNER, mEventType, mIsReward);
        }
    };

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * The container is hidden and emptied even when a load is pending and the method returns
     * early. If getNGASDK returns null, mLoadingAd stays false and no callback is sent.
     */
    public void loadAd(Activity activity) {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            mContainer.removeAllViews();
        }

        if (mLoadingAd) {
            return;
        }

        NGABannerProperties bannerProperties = new NGABannerProperties(activity, mAppId, mBannerPosId, mContainer);
        bannerProperties.setListener(mAdListener);
        NGASDK nativeAd = NGASDKFactory.getNGASDK();
        if (nativeAd != null) {
            mLoadingAd = true;
            nativeAd.loadAd(bannerProperties);
        }
    }

    public void destroyAd() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            mContainer.removeAllViews();
        }

        // Unlike onCloseAd, this closes the controller directly rather than through
        // PluginTools.post.
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
    }

    private void showAd() {
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, because onCloseAd or destroyAd can null the controller
                // between the post and the run.
                if (mController != null) {
                    mController.showAd();
                    if (mContainer != null) {
                        mContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void closeAd() {
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                if (mContainer != null) {
                    mContainer.setVisibility(View.GONE);
                    mContainer.removeAllViews();
                }

                if (mController != null) {
                    mController.closeAd();
                }
            }
        });
    }
}
