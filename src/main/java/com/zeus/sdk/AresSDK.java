package com.zeus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.appproxy.ApplicationProxyManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.push.PushManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.config.ApiCallChecker;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.login.PayManager;
import com.zeus.sdk.login.account.LoginApi;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.SDKParams;

/**
 * SDK 入口：Application 与游戏 Activity 的生命周期都转到这里
 */
public class AresSDK {

    private static final String TAG = "com.zeus.sdk.a";

    private static AresSDK instance;

    private Application application;
    /**
     * Only one game callback is held at a time. Setting a new one replaces the old, and null
     * removes it.
     */
    private ActivityCallbackAdapter activityCallback;

    private AresSDK() {
    }

    public static AresSDK getInstance() {
        if (instance == null) {
            synchronized (AresSDK.class) {
                if (instance == null) {
                    instance = new AresSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The application is stored here, before onCreate, so getApplication already works while the
     * proxies attach.
     */
    public void attachBaseContext(Application app, Context base) {
        application = app;
        ApplicationProxyManager.onAttachBaseContext(app, base);
    }

    /**
     * The application is set again, so it holds even if attachBaseContext was not forwarded.
     * SdkConfig.init runs before the proxies' onCreate.
     */
    public void onCreate(Application app) {
        application = app;
        SdkConfig.init(app);
        ApplicationProxyManager.onCreate(app);
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
        ApplicationProxyManager.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        ApplicationProxyManager.onLowMemory();
    }

    public void onTerminate() {
        ApplicationProxyManager.onTerminate();
    }

    public void onTrimMemory(int level) {
        ApplicationProxyManager.onTrimMemory(level);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each activity lifecycle method first records its own name with ApiCallChecker.
        ApiCallChecker.getInstance().markCalled("onCreate");
        // This runs on every activity onCreate. AresAdSdk initializes AdManager only the first
        // time and keeps the newest activity.
        AresAdSdk.getInstance().init(activity);
        // Push starts only when SdkConfig enables it.
        if (SdkConfig.isAddPush()) {
            PushManager.getInstance().init(activity);
        }
    }

    public void onStart(Activity activity) {
        ApiCallChecker.getInstance().markCalled("onStart");
    }

    public void onResume(Activity activity) {
        ApiCallChecker.getInstance().markCalled("onResume");
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause(Activity activity) {
        ApiCallChecker.getInstance().markCalled("onPause");
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop(Activity activity) {
        ApiCallChecker.getInstance().markCalled("onStop");
    }

    public void onDestroy(Activity activity) {
        ApiCallChecker.getInstance().markCalled("onDestroy");
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * This throws NullPointerException if neither Application onCreate nor attachBaseContext has
     * run.
     */
    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public SDKParams getSDKParams() {
        return SdkConfig.getParams();
    }

    /**
     * 当前登录用户的 id，未登录时为 null
     */
    public Long getAresUserId() {
        return LoginApi.getUserId(getApplicationContext());
    }

    /**
     * 用户插件的登录结果：向服务器换取 AresToken，作为当前登录
     */
    public void onLoginResult(String uid, String userName, String extension) {
        // Only uid and userName are logged. The extension goes to the token exchange.
        LogUtils.d(TAG, "onLoginResult uid:" + uid + " userName:" + userName);
        PayManager.exchangeToken(extension, new DataCallback<AresToken>() {
            @Override
            public void onSuccess(AresToken token) {
                // The login is saved only when the exchange succeeds. On failure the saved login
                // is left as it was.
                LoginApi.saveLogin(getApplicationContext(), token);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "exchange token failed.code=" + code + ",msg=" + msg);
            }
        });
    }

    public void onLogout() {
        LoginApi.clear(getApplicationContext());
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns. From any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, int delayMillis) {
        // The runnable is always posted, even from the main thread, so it never runs inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
