/*
 * Handles the ad parameter response for the one ad channel that AdParamManager.loadAdParams
 * requested. A non-null response carrying data is stored in two places. One is JSON in shared
 * preferences, under "ad_param_" plus the channel value. The other is a flat key map in the static
 * AdParamManager.channelParams, which getAdParams checks before it falls back to preferences.
 * Errors are logged only.
 */
package com.zeus.sdk.ad.config;

import com.alibaba.fastjson.JSON;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config2.AdLoadCallback;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPrefsHelper;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

final class AdParamCallback implements AdLoadCallback {
    private AdParamManager paramManager;
    private AdChannel adChannel;

    AdParamCallback(AdParamManager paramManager, AdChannel adChannel) {
        this.paramManager = paramManager;
        this.adChannel = adChannel;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data != null) {
            AdParam adParam = (AdParam) data;
            // A response whose data is null is neither saved nor cached, so any copy already saved
            // for the channel stays in effect.
            if (adParam.getData() != null) {
                String resultStr = JSON.toJSON(adParam).toString();

                LogUtils.d(AdParamManager.TAG, "load ad params success:" + adParam.toString());
                CPDebugLogUtils.d("load ad params success:" + adParam.toString());

                // This is the same key format that getAdParams builds when it reads back, so the
                // two must change together.
                String key = "ad_param_" + adChannel.getValue();
                SharedPrefsHelper.saveString(PluginTools.getApplication(), key, resultStr);

                Map<String, String> result = AdParamManager.toParamMap(adParam.getData());
                if (AdParamManager.channelParams != null && result != null) {
                    AdParamManager.channelParams.put(adChannel, result);
                }
            }
        }
    }

    @Override
    public final void onFailed(int errCode, String msg) {
        LogUtils.e(AdParamManager.TAG, "load ad params failed,code=" + errCode + ", msg=" + msg);
        CPDebugLogUtils.e("load ad params failed,code=" + errCode + ", msg=" + msg);
    }
}
