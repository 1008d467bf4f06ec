/*
 * Receives the result of the ad config request started by AdShowChecker.loadAdConfig. On success
 * it hands the parsed AdConfig to the checker's package-private field, so later canShowAd calls
 * use it directly. It also saves the same object as JSON under "ad_config", which the checker
 * parses back while its field is still null. Failure is only logged.
 */
package com.zeus.sdk.ad.config;

import com.alibaba.fastjson.JSON;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.config2.AdLoadCallback;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

class AdConfigCallback implements AdLoadCallback {
    private AdShowChecker showChecker;

    AdConfigCallback(AdShowChecker showChecker) {
        this.showChecker = showChecker;
    }

    @Override
    public final void onSuccess(Object data) {
        AdConfig adConfig = (AdConfig) data;
        // The checker's field is set before serialization and the preference write, so the
        // in-memory copy is in place even if either later step throws.
        showChecker.adConfig = adConfig;

        String resultStr = JSON.toJSON(adConfig).toString();
        LogUtils.d(AdShowChecker.TAG, "Load ad config success:" + resultStr);
        CPDebugLogUtils.d("Load ad config success:" + resultStr);
        PluginTools.saveToPref("ad_config", resultStr);

        // 记录已经加载过广告配置
        ZeusCache.getInstance().saveBoolean("ads_has_ad_config", true);
    }

    @Override
    public final void onFailed(int errCode, String msg) {
        LogUtils.e(AdShowChecker.TAG, "Load ad config failed,code=" + errCode + ", msg=" + msg);
        CPDebugLogUtils.e("Load ad config failed, code=" + errCode + ", msg=" + msg);
    }
}
