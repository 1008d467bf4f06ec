package com.zeus.core.startup;

import android.content.Context;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.network.EntryLoader;
import com.zeus.sdk.config.NetworkMonitor;
import com.zeus.sdk.login.LoginManager;

/**
 * 启动 SDK 的各个模块：请求队列与入口、远程配置、网络监听、自动登录
 */
public class StartupManager {

    private static StartupManager instance;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * EntryLoader is set up first and auto login runs last, so each later step finds the earlier
     * modules already started. Each call creates and registers a new NetworkMonitor.
     */
    public void init(Context context) {
        EntryLoader.initialize(context);
        ZeusConfig.getInstance().load(context);
        new NetworkMonitor().register();
        LoginManager.tryAutoLogin();
    }
}
