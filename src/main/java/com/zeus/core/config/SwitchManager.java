/*
 * Answers whether a named feature switch is on. A test-packaged build or a persisted open-all flag
 * forces every named switch on; otherwise the value comes from ZeusConfig.
 */
package com.zeus.core.config;

import android.text.TextUtils;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.SdkConfig;

public class SwitchManager {

    private static final String TAG = "com.zeus.core.b.b.b";

    private static boolean openAll = false;

    public static void openAllSwitches() {
        // Only persisted here; getOpenAll picks it up on its next call because it re-reads the
        // cache while its field is false.
        ZeusCache.getInstance().saveBoolean("core_open_all_switch", true);
        LogUtils.d(TAG, "set open all.");
        CPDebugLogUtils.d("set open all.");
    }

    public static boolean isSwitchOn(String switchName) {
        // An empty or null name is always off, even in test packaging.
        boolean switchValue = !TextUtils.isEmpty(switchName);
        if (switchValue) {
            boolean isTest = SdkConfig.isNeedPackage() || getOpenAll();
            switchValue = isTest || ZeusConfig.getInstance().getBoolean(switchName);
        }
        LogUtils.d(TAG, "call switch, name=" + switchName + ", state=" + switchValue);
        CPDebugLogUtils.d("call switch, name=" + switchName + ", state=" + switchValue);
        return switchValue;
    }

    private static boolean getOpenAll() {
        // Once true, the field stays true for the process and the cache is not read again.
        if (!openAll) {
            openAll = ZeusCache.getInstance().getBoolean("core_open_all_switch");
        }
        CPDebugLogUtils.d("is open all:" + openAll);
        return openAll;
    }

}
