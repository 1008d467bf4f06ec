package com.zeus.sdk.ad.base;

public enum AdCallbackType {
    /**
     * These events reach IAdCallbackListener.onAdCallback together with the ad type and the scene.
     */
    REQUEST_AD, READY_AD, SHOW_AD, CLICK_AD, CLOSE_AD, ERROR_AD, PLAY_FINISH, ON_REWARD
}
