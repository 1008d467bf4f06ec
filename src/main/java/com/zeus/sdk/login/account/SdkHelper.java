package com.zeus.sdk.login.account;

import android.content.Context;

import com.zeus.sdk.config.SecurePrefs;

public class SdkHelper {

    public static String getToken(Context context) {
        return LoginApi.getToken(context);
    }

    /**
     * 记录当前用户已付费（用户画像 hasPaid）
     */
    public static void onUserPaid(Context context) {
        // Only ever set to true; nothing here clears it.
        SecurePrefs.setBoolean(context, "ares_user_paid", true);
    }
}
