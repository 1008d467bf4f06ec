package com.zeus.sdk.ad.base;

public enum AdType {
    /**
     * The numeric codes come from getValue, not from ordinal, so reordering these keeps each code.
     */
    NONE(0), SPLASH(1), BANNER(2), INTERSTITIAL(3), NATIVE(4), VIDEO(5), INTERSTITIAL_VIDEO(6), NATIVE_ICON(7);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
