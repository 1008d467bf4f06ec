package com.zeus.sdk.ad.control;

public interface AdSourceType {
    /**
     * These are plain int codes 1 and 2. No code 0 is defined here.
     */
    int CHANNEL_AD = 1;
    int HERMES_AD = 2;
}
