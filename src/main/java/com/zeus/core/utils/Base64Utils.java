package com.zeus.core.utils;

import android.util.Base64;

/**
 * 标准 Base64(RFC 4648)，不换行
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
