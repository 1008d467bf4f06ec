package com.zeus.message.api;

/**
 * Push渠道，getChannel()即推送配置中的pushChannel.
 */
public enum PushChannel {
    /**
     * This is the only channel defined, and getChannel() gives "none".
     */
    NONE("none");

    private final String channel;

    PushChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
