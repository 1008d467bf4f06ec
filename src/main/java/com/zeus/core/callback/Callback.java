package com.zeus.core.callback;

/**
 * 数据回调
 */
public interface Callback<T> {
    void onSuccess(T data);

    /**
     * The failure path gives a numeric code and a readable message instead of data.
     */
    void onFailed(int code, String msg);
}
