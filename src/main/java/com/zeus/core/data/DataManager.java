package com.zeus.core.data;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;

/**
 * 登录后的数据加载：远程配置重新加载（请求已带上登录token，按当前用户下发）
 */
public class DataManager {

    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void loadData() {
        // This uses the SDK's context, not a caller's, so it must run after ZeusSDK has one.
        ZeusConfig.getInstance().load(ZeusSDK.getInstance().getContext());
    }
}
