package com.zeus.sdk.ad.base;

public enum AdChannel {
    NONE("none"), UC_AD("uc"), HERMES_AD("hermes");

    // the channel's name in the ad config asset ("adChannel") and in the ad param requests
    private final String value;

    AdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match ignores case. Null or an unknown name gives NONE.
     */
    public static AdChannel getAdChannel(String value) {
        for (AdChannel channel : values()) {
            if (channel.value.equalsIgnoreCase(value)) {
                return channel;
            }
        }
        return NONE;
    }
}
