/*
 * Plain data record for one channel's placement: the channel, a placement id, an enabled flag and
 * an integer status. Each field has a getter and setter, and none is validated.
 */
package com.zeus.sdk.ad.plugin.model;

import com.zeus.sdk.ad.base.AdChannel;

public final class ChannelConfig {
    private AdChannel channel; // 广告渠道
    private String placementId; // 广告ID
    private boolean enabled; // 是否启用
    /**
     * No range check is applied here. An unset status reads 0, and an unset enabled flag reads
     * false.
     */
    private int status; // 状态

    public final AdChannel getChannel() {
        return channel;
    }
    public final void setStatus(int status) { this.status = status; }
    public final void setChannel(AdChannel channel) {
        this.channel = channel;
    }
    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public final int getStatus() { return status; }
    public final String getPlacementId() {
        return placementId;
    }
    public final boolean isEnabled() {
        return enabled;
    }
}
