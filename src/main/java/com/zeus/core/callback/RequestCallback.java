package com.zeus.core.callback;

/**
 * 请求回调：实现onSuccess(String)或onSuccess(Object)之一，String数据转交给Object
 */
public interface RequestCallback {
    default void onSuccess(String data) {
        // The cast picks the Object overload. Without it this method would call itself forever.
        onSuccess((Object) data);
    }

    default void onSuccess(Object data) {
    }

    void onFailed(int code, String msg);
}
