package com.zeus.sdk.login.account;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.network.ZeusApi;
import com.zeus.core.util.DigestUtils;
import com.zeus.core.utils.DeviceInfo;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.config.SecurePrefs;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.tools.MapSignature;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：生成 user_login 的 checksum，保存当前登录的 token 和用户id（加密存储）
 */
public class LoginApi {

    private static final String TAG = "com.zeus.sdk.a.c";
    private static final String KEY_TOKEN = "ares_login_token";
    private static final String KEY_USER_ID = "ares_login_user_id";

    private static String customAgent;

    public static void setAgents(String selfAgent, String customAgent) {
        // selfAgent is not kept; only customAgent is sent, as "ua".
        LoginApi.customAgent = customAgent;
    }

    public static void autoLogin(Context context, DataCallback<LoginResult> callback) {
        // Auto login sends null accessKey, openId and openAppId, with type "auto".
        login(context, null, null, null, "auto", callback);
    }

    public static void login(final Context context, String accessKey, String openId, String appId, String type,
                             final DataCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appID", "" + SdkConfig.getAppId());
        params.put("appKey", SdkConfig.getAppKey());
        params.put("channelID", "" + SdkConfig.getChannel());
        params.put("deviceID", DeviceInfo.getDeviceId(context));
        params.put("loginType", type);
        params.put("accessKey", accessKey);
        params.put("openId", openId);
        params.put("openAppId", appId);
        params.put("ua", customAgent);
        // Milliseconds, and part of the signed string.
        params.put("time", "" + System.currentTimeMillis());
        // src is the sorted params. The sign is md5 of src with "&key=" and the app key appended.
        // For example, src "a=1&b=2" is signed as md5("a=1&b=2&key=" + appKey).
        String src = MapSignature.buildSortedStr(params);
        String checksum = src + "&sign=" + DigestUtils.md5(src + "&key=" + SdkConfig.getAppKey());
        LogUtils.d(TAG, "login checksum:" + checksum);
        ZeusApi.login(checksum, new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Saved before the callback, so getToken and getUserId already return the new
                // login inside onSuccess.
                save(context, result.userInfo.userId, result.token);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "login failed.code=" + code + ",msg=" + msg);
                callback.onFailed(code, msg);
            }
        });
    }

    public static String getToken(Context context) {
        String token = SecurePrefs.getSecureString(context, KEY_TOKEN);
        // Never null: a missing token reads as "".
        return token == null ? "" : token;
    }

    /**
     * @return 当前登录的用户id，未登录时为null
     */
    public static Long getUserId(Context context) {
        String userId = SecurePrefs.getSecureString(context, KEY_USER_ID);
        // This class writes the id only through String.valueOf(long), so a non-empty value it
        // wrote parses.
        return TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);
    }

    /**
     * 把渠道登录换来的 AresToken 作为当前登录
     */
    public static void saveLogin(Context context, AresToken aresToken) {
        save(context, aresToken.getUserID(), aresToken.getToken());
    }

    public static void clear(Context context) {
        SecurePrefs.remove(context, KEY_TOKEN);
        SecurePrefs.remove(context, KEY_USER_ID);
    }

    private static void save(Context context, long userId, String token) {
        // The user id is written before the token.
        SecurePrefs.putSecureString(context, KEY_USER_ID, String.valueOf(userId));
        SecurePrefs.putSecureString(context, KEY_TOKEN, token);
    }
}
