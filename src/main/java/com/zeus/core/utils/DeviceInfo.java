package com.zeus.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zeus.core.util.DeviceUuid;

/**
 * 设备信息；电话相关信息需要 READ_PHONE_STATE 权限，取不到时为空串
 */
public class DeviceInfo {

    private static final String TAG = "com.zeus.core.c.b";

    /**
     * These select what readTelephony reads. Any value other than IMEI or ICCID reads the IMSI.
     */
    private static final int IMEI = 0;
    private static final int ICCID = 1;
    private static final int IMSI = 2;

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * This value is not normalized: whatever Settings returns, null included, is passed on.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return readTelephony(context, IMEI);
    }

    public static String getIccid(Context context) {
        return readTelephony(context, ICCID);
    }

    public static String getImsi(Context context) {
        return readTelephony(context, IMSI);
    }

    /**
     * 生成设备UUID所用的硬件标识(IMEI)
     */
    public static String getDeviceIdentifier(Context context) {
        // This is the same value as getImei, so it is an empty string without READ_PHONE_STATE.
        return getImei(context);
    }

    /**
     * SDK 的设备ID
     */
    public static String getDeviceId(Context context) {
        return DeviceUuid.getDeviceUuid(context);
    }

    private static String readTelephony(Context context, int what) {
        // The permission is checked first, so a missing permission returns an empty string without
        // touching TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String value = what == IMEI ? tm.getDeviceId() : what == ICCID ? tm.getSimSerialNumber() : tm.getSubscriberId();
            // Null from TelephonyManager becomes an empty string, so callers never see null.
            return value != null ? value : "";
        } catch (SecurityException e) {
            LogUtils.w(TAG, "read telephony info failed:" + e);
            return "";
        }
    }
}
