/*
 * Wraps a one-shot NGA welcome (splash) ad. showAd builds welcome properties over the given
 * container, starts the SDK load and reports a request callback. Error, show, click and close
 * events go both to ChannelCallbackHelper and to the ISplashAdListener from the constructor.
 * Ready, request and time-tick events are only logged. initFailed reports an error the same way
 * without touching the SDK. The reward flag is always sent as false.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

public class UCSplashAd {

    public static final String TAG = UCSplashAd.class.getName();

    /**
     * May be null; every call on it is guarded by a null check.
     */
    private ISplashAdListener mListener;

    private String mAppId;
    private String mSplashPosId;
    private NGAWelcomeProperties mProperties;
    private ViewGroup mContainer;
    private String mEventType;

    public UCSplashAd(Activity activity, ViewGroup adContainer, String appId, String splashAdId,
                      String eventType, ISplashAdListener listener) {
        mAppId = appId;
        mSplashPosId = splashAdId;
        mContainer = adContainer;
        mEventType = eventType;
        mListener = listener;
    }

    private NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public void onErrorAd(int code, String msg) {
            // The helper receives code 0 and a fixed message. The SDK's code and message reach
            // only the listener's failure text, e.g. "onErrorAd:code=5,msg=x".
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD,
                    0, "splash ad error.", AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdFailed("onErrorAd:code=" + code + ",msg=" + msg);
            }
        }

        @Override
        public void onShowAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD,
                    0, "splash ad show.", AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdShow(AdChannel.UC_AD);
            }
        }

        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD,
                    0, "splash ad click.", AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdClick();
            }
        }

        @Override
        public void onCloseAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD,
                    0, "splash ad close.", AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdClose();
            }
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T adController) {
            LogUtils.d(TAG, "onReadyAd");
        }

        // The helper's request callback is sent from showAd, so this one only logs.
        @Override
        public void onRequestAd() {
            LogUtils.d(TAG, "onRequestAd");
        }

        @Override
        public void onTimeTickAd(long time) {
            LogUtils.d(TAG, "onTimeTickAd:" + time);
        }
    };

    public void showAd(Activity activity) {
        AdType adType = AdType.SPLASH;
        // A new properties object replaces the old one on each call. The appId, position and
        // container from the constructor are reused.
        mProperties = new NGAWelcomeProperties(activity, mAppId, mSplashPosId, mContainer);
        mProperties.setListener(mAdListener);
        NGASDK mNGASDK = NGASDKFactory.getNGASDK();
        mNGASDK.loadAd(mProperties);
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD,
                0, "splash ad request.", adType, mEventType, false);
    }

    /**
     * Lets a caller that could not start the SDK report a splash failure. The helper gets ERROR_AD
     * with code 0, and the listener gets message.
     */
    public void initFailed(String message) {
        AdType adType = AdType.SPLASH;
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD,
                0, "splash ad error.", adType, mEventType, false);
        if (mListener != null) {
            mListener.onAdFailed(message);
        }
    }

    /**
     * Nothing is released here; mProperties and the listeners stay referenced.
     */
    public void destroyAd() {
    }
}
