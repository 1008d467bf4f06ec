package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;
import com.zeus.core.crypto.CryptoUtils;

/**
 * SDK 的键值缓存(SharedPreferences)，Encryption 结尾的方法加密存取
 */
public class ZeusCache {

    private static final String PREFS_NAME = "zeus_cache";

    private static ZeusCache instance;

    private ZeusCache() {
    }

    public static ZeusCache getInstance() {
        if (instance == null) {
            synchronized (ZeusCache.class) {
                if (instance == null) {
                    instance = new ZeusCache();
                }
            }
        }
        return instance;
    }

    /**
     * The prefs are looked up on every call, so ZeusSDK must already hold its context before any
     * read or write. The name "zeus_cache" must stay fixed, or values saved earlier are no longer
     * found.
     */
    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background. A read in this process right after still sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs().getString(key, "");
    }

    public void saveStringEncryption(String key, String value) {
        saveString(key, CryptoUtils.encryptPrimary(value));
    }

    public String getStringEncryption(String key) {
        // Pair this only with saveStringEncryption. A value stored by saveString is handed to
        // decryption as it is.
        return CryptoUtils.decryptPrimary(getString(key));
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0 here and as false below, so a stored 0 or false looks the same
        // as an absent key.
        return prefs().getInt(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
