package com.zeus.sdk.param;

import java.util.Map;

/**
 * 开发者参数(ares_developer_config.properties)
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 整数参数，缺失或非整数时为 0
     */
    public int getInt(String key) {
        try {
            // A missing key passes null, which parseInt rejects like any non-number, so both give
            // 0. For example, " 12" with a space also gives 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
