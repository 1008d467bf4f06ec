package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期代理，类名配置在 meta-data ZEUS_APPLICATION_PROXY_NAME 中
 */
public interface IApplicationProxy {

    /**
     * Each method mirrors the Application callback of the same name without "Proxy".
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyLowMemory();

    void onProxyTrimMemory(int level);

    void onProxyTerminate();
}
