package com.zeus.core.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import com.zeus.core.utils.LogUtils;

import java.util.List;

/**
 * 进程名与应用签名
 */
public class AppSignatures {

    private static final String TAG = "com.zeus.core.b.h.a";

    /**
     * This matches this process's pid against the running processes. It returns null when the
     * system gives no list or no entry matches.
     */
    public static String getProcessName(Application app) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * 签名证书的md5，取不到时为空串
     */
    public static String getSignature(Context context) {
        Signature signature = firstSignature(context);
        // This is the md5 of the first signer's certificate bytes only.
        return signature != null ? DigestUtils.md5(signature.toByteArray()) : "";
    }

    /**
     * 签名证书的hashCode，取不到时为空串
     */
    public static String getAppSign(Context context) {
        Signature signature = firstSignature(context);
        // This is an int hash in text form, so it may be negative, for example "-12345".
        return signature != null ? String.valueOf(signature.hashCode()) : "";
    }

    /**
     * Only the first signer counts. An unknown package and an empty signature list both give null,
     * which the callers above turn into an empty string.
     */
    private static Signature firstSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException", e);
        }
        return null;
    }
}
