package com.zeus.sdk.ad.tool;

import android.content.Context;

public class SharedPrefsHelper {
    /**
     * One private file holds all keys. An unsaved key reads as null, and saves are written
     * asynchronously.
     */
    private static final String PREFS_NAME = "zeus_ad_prefs";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
