package com.zeus.sdk.ad.base;

public interface IAdCallbackListener {
    /**
     * Registered through AresAdSdk.setAdCallbackListener, which hands it to ChannelCallbackHelper.
     */
    void onAdCallback(AdType adType, AdCallbackType callbackType, String eventType);
}
