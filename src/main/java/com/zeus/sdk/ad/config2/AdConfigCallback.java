/*
 * Turns a raw ad config response into a parsed AdConfig for an AdLoadCallback. A non-empty string
 * is parsed with fastjson and passed on only when its isSuccess is true. Every other case ends in
 * onFailed with a code, and request-layer failures are forwarded unchanged.
 */
package com.zeus.sdk.ad.config2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.callback.RequestCallback;
import com.zeus.sdk.ad.module.AdConfig;

final class AdConfigCallback implements RequestCallback {
    private AdLoadCallback callback;

    AdConfigCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast sits outside the try, so a non-String result throws here instead of being
        // reported through onFailed.
        String result = (String) obj;
        if (!TextUtils.isEmpty(result)) {
            try {
                AdConfig config = JSON.parseObject(result, AdConfig.class);
                // A null parse result or one whose isSuccess is false takes the 2002 branch, and a
                // null listener makes every branch a no-op.
                if (config != null && config.isSuccess() && (callback != null)) {
                    callback.onSuccess(config);
                } else if (callback != null) {
                    // The message embeds the parsed object's toString, or the text null when
                    // parsing returned null.
                    callback.onFailed(2002, "ad config request failed:" + config);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Any exception inside the try ends up here as 2003, including one thrown by
                    // the listener's own onSuccess.
                    callback.onFailed(2003, "ad config's json format error:" + e.getMessage());
                }
            }
        } else if (callback != null) {
            callback.onFailed(2001, "ad config error,response is null.");
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
