package com.zeus.sdk;

/**
 * SDK数据回调
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
