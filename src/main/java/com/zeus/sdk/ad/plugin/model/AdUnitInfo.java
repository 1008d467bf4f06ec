/*
 * Mutable holder that ties an ad unit id to its channel, plus an active flag. It has no logic,
 * only accessors.
 */
package com.zeus.sdk.ad.plugin.model;

import com.zeus.sdk.ad.base.AdChannel;

public final class AdUnitInfo {
    private AdChannel channel; // 当前通道
    private String adUnitId; // 广告单元id
    /**
     * Reads false until setActive is called, because Java zeroes boolean fields.
     */
    private boolean active; // 是否激活

    public final AdChannel getChannel() {
        return channel;
    }
    public final void setChannel(AdChannel channel) {
        this.channel = channel;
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
}
