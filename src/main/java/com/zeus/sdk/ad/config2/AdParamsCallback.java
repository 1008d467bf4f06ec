/*
 * Same pipeline as the config callback but for AdParam. Empty input gives 2001, a null or
 * unsuccessful parse gives 2002, and a parse exception gives 2003 with the exception message.
 */
package com.zeus.sdk.ad.config2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.callback.RequestCallback;
import com.zeus.sdk.ad.module.AdParam;

final class AdParamsCallback implements RequestCallback {
    private AdLoadCallback callback;

    AdParamsCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast happens before the try, so a non-String result is not turned into an onFailed
        // call.
        String result = (String) obj;
        if (!TextUtils.isEmpty(result)) {
            try {
                AdParam param = JSON.parseObject(result, AdParam.class);
                if (param != null && param.isSuccess() && (callback != null)) {
                    callback.onSuccess(param);
                } else if (callback != null) {
                    callback.onFailed(2002, "load ad params request failed:" + param);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // An exception thrown by the listener's onSuccess is also caught and reported
                    // here.
                    callback.onFailed(2003, "load ad params's json format error:" + e.getMessage());
                }
            }
        } else if (callback != null) {
            callback.onFailed(2001, "load ad params error,response is null.");
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        // Failures from the request layer keep their own code and message.
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
