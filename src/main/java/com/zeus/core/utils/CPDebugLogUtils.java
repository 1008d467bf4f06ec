package com.zeus.core.utils;

import android.util.Log;

/**
 * 给接入方(CP)看的调试日志，统一使用一个 tag
 */
public class CPDebugLogUtils {

    private static final String TAG = "ZeusCPDebug";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
