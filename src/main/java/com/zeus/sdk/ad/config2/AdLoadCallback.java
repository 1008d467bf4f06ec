/*
 * Generic listener that receives either a parsed entity or an error code with a message.
 */
package com.zeus.sdk.ad.config2;

public interface AdLoadCallback<T> {
    void onSuccess(T entity);
    void onFailed(int errCode, String errMessage);
}
