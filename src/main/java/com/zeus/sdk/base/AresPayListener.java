package com.zeus.sdk.base;

public interface AresPayListener {

    /**
     * @param code 10 when the order is paid (msg is its productId), any other code otherwise
     */
    void onResult(int code, String msg);
}
