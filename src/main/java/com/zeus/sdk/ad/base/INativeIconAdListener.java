package com.zeus.sdk.ad.base;

public interface INativeIconAdListener {
    /**
     * This is the only callback: there is no success callback, just a failure with code and
     * message.
     */
    void onAdError(int code, String msg);
}
