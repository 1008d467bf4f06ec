package com.zeus.core.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    private static final String TAG = "com.zeus.core.c.d";

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A close failure is logged at warn level and swallowed, so callers can close in
                // finally without a nested try.
                LogUtils.w(TAG, "close failed:" + e);
            }
        }
    }
}
