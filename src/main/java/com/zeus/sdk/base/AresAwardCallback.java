package com.zeus.sdk.base;

public interface AresAwardCallback {

    /**
     * A single callback; msg is passed through unchanged.
     */
    void onAward(String msg);
}
