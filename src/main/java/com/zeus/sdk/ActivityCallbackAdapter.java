package com.zeus.sdk;

/**
 * 游戏 Activity 生命周期回调，按需覆盖
 */
public class ActivityCallbackAdapter {

    /**
     * AresSDK calls these from its onPause and onResume once set through setActivityCallback. The
     * defaults do nothing.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
