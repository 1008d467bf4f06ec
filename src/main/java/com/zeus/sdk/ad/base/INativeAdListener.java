package com.zeus.sdk.ad.base;

public interface INativeAdListener {
    /**
     * This is the only callback: there is no success callback, just a failure with code and
     * message.
     */
    void onAdError(int code, String msg);
}
