package com.zeus.config.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

import java.util.List;

/**
 * 远程配置的本地缓存(保存服务器下发的加密内容)
 */
public final class ConfigCache {

    private static final String TAG = "com.zeus.config.a.a";

    private static final String KEY_CONFIG = "config_remote_data";

    /**
     * The data is stored still encrypted; load decrypts it with the TYPE_A key.
     */
    public static void save(String data) {
        ZeusCache.getInstance().saveString(KEY_CONFIG, data);
    }

    public static List<ConfigInfo> load() {
        String data = ZeusCache.getInstance().getString(KEY_CONFIG);
        if (!TextUtils.isEmpty(data)) {
            try {
                return JSON.parseArray(ZeusSDK.getInstance().decryption(data, KeyType.TYPE_A), ConfigInfo.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "Read cached config failed.", e);
            }
        }
        // null when nothing is cached or reading fails; ZeusConfig then keeps its current rules.
        return null;
    }
}
