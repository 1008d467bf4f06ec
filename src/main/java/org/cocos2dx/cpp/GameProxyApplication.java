/*
 * Forwards each application lifecycle callback to the AresSDK singleton, always after the matching
 * superclass call. The SDK methods that take a context are passed this application object.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.zeus.sdk.AresSDK;

/**
 * 应用入口，将生命周期回调转发给AresSDK.
 */
public class GameProxyApplication extends Application {

    private Handler handler;

    @Override
    public void onCreate() {
        // The SDK's onCreate runs after attachBaseContext has already forwarded the base context.
        // The handler is created only after the SDK call returns.
        super.onCreate();
        // 应用生命周期回调 - onCreate
        AresSDK.getInstance().onCreate(this);
        handler = new Handler(getMainLooper());
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs before the SDK callback. This way, classes in secondary dex files
        // can be loaded on devices without native multidex support by the time the SDK runs.
        MultiDex.install(this);
        // 回调 - attachBaseContext
        AresSDK.getInstance().attachBaseContext(this, base);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 回调 - onConfigurationChanged
        AresSDK.getInstance().onConfigurationChanged(this, newConfig);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 回调 - onLowMemory
        AresSDK.getInstance().onLowMemory();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        // 回调 - onTerminate
        AresSDK.getInstance().onTerminate();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AresSDK.getInstance().onTrimMemory(level);
    }
}
