/*
 * Tracks whether a user session is active and runs two login paths: an explicit third-party login
 * and an automatic login for offline games. Both send the request through LoginApi with the
 * application context. On success, both run the same session setup and data load before setting
 * the static flag that isLoggedIn reports. Only the explicit login reports back to a caller,
 * turning the LoginResult into an AresToken. Automatic login reports only to the platform event
 * hook and the debug log.
 */
package com.zeus.sdk.login;

import com.zeus.core.data.DataManager;
import com.zeus.core.devinfo.DeviceInfoReporter;
import com.zeus.core.location.LocationReporter;
import com.zeus.core.module.ModuleStub;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.account.LoginApi;
import com.zeus.sdk.login.account.LoginResult;
import com.zeus.sdk.login.account.UserInfo;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.AresToken;
import com.zeus.core.utils.LogUtils;

public class LoginManager {

    private static final String TAG = "com.zeus.sdk.a.a";

    /**
     * Written by the login callbacks: true after a successful login and false after any failure.
     * It starts as false.
     */
    private static boolean loggedIn = false;

    public static void tryAutoLogin() {
        autoLogin();
    }

    public static void login(String accessKey, String openId, String appId, String type, final DataCallback<AresToken> callback) {
        try {
            CPDebugLogUtils.d("start third login.");
            LoginApi.login(AresSDK.getInstance().getApplicationContext(), accessKey, openId, appId, type, new DataCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                // A result without userInfo counts as a failure and is reported with code -1. On
                // success the caller's callback fires before session setup and before loggedIn is
                // set, so calling isLoggedIn inside that callback still returns the earlier value.
                public void handleLoginResult(final LoginResult loginResult) {
                    String log;
                    AresToken aresToken = new AresToken();
                    UserInfo userInfo = loginResult.userInfo;
                    if (userInfo != null) {
                        aresToken.setSuc(true);
                        aresToken.setUserID(userInfo.userId);
                        aresToken.setSdkUserID(userInfo.sdkUserId);
                        aresToken.setExtension(userInfo.extension);
                        aresToken.setUserName(loginResult.userName);
                        aresToken.setToken(loginResult.token);
                        if (callback != null) {
                            callback.onSuccess(aresToken);
                        }
                        initSessionData();
                        DataManager.getInstance().loadData();
                        loggedIn = true;
                        log = "login success:" + loginResult.toLogString();
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1, "extendInfo is null.");
                        }
                        loggedIn = false;
                        log = "login failed.";
                    }
                    CPDebugLogUtils.d(log);
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                    loggedIn = false;
                    CPDebugLogUtils.d("login failed.");
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and the caller's
            // callback is then never invoked.
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void autoLogin() {
        try {
            // Automatic login is tried only when SdkConfig marks the game as offline. Otherwise
            // the method returns without calling LoginApi or changing loggedIn.
            if (SdkConfig.isOfflineGame(AresSDK.getInstance().getApplicationContext())) {
                CPDebugLogUtils.d("start auto login.");
                LoginApi.autoLogin(AresSDK.getInstance().getApplicationContext(), new DataCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        LogUtils.i(TAG, "Login success.");
                        AresPlatform.getInstance().onEvent(1, "login success.");
                        initSessionData();
                        DataManager.getInstance().loadData();
                        loggedIn = true;
                        CPDebugLogUtils.d("login success:" + loginResult.toLogString());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed automatic login is not retried or passed on to the game; it
                        // only clears the flag and logs.
                        LogUtils.e(TAG, "Login failed, Do nothing");
                        loggedIn = false;
                        CPDebugLogUtils.d("login failed.");
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        }
    }

    /**
     * Session setup shared by both login paths, in this order: refresh location, report device
     * info, initialize modules, then request the user portrait.
     */
    private static void initSessionData() {
        LocationReporter.refresh();
        DeviceInfoReporter.report();
        ModuleStub.init();
        UserPortraitManager.requestPortrait();
    }
}
