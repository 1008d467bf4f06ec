package com.zeus.sdk.ad.base;

public interface ISplashAdListener {
    /**
     * Only the show callback names the channel. A failure gives a text message only.
     */
    void onAdShow(AdChannel adChannel);

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}
