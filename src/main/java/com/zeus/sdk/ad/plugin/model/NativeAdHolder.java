/*
 * Bundles what one native ad needs: its channel, the listener that receives its callbacks, the ad
 * unit id, the ViewGroup it is shown in, and an active flag. Every field is filled only through
 * setters and starts as null or false.
 */
package com.zeus.sdk.ad.plugin.model;

import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.INativeAdListener;

public final class NativeAdHolder {
    private AdChannel channel; // 当前渠道
    private INativeAdListener listener; // 回调接口
    private String adUnitId; // 广告单元id
    /**
     * Stored exactly as passed in, so getContainer returns the same view instance the caller
     * supplied.
     */
    private ViewGroup container; // 广告容器
    private boolean active; // 是否激活

    public final AdChannel getChannel() {
        return channel;
    }
    public final void setContainer(ViewGroup container) {
        this.container = container;
    }
    public final void setChannel(AdChannel channel) {
        this.channel = channel;
    }
    public final void setListener(INativeAdListener listener) {
        this.listener = listener;
    }
    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    public final void setActive(boolean active) {
        this.active = active;
    }
    public final String getAdUnitId() {
        return adUnitId;
    }
    public final boolean isActive() {
        return active;
    }
    public final ViewGroup getContainer() {
        return container;
    }
    public final INativeAdListener getListener() {
        return listener;
    }
}
