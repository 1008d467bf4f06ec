/*
 * Wraps one SharedPreferences file, simple_pref, holding plain booleans and strings plus strings
 * that CryptoUtils encrypts before writing and decrypts after reading. putSecureString pairs
 * encrypt with writeString, and getSecureString pairs readString with decrypt, so a value must be
 * read back the same way it was written. Each accessor treats a null context as a no-op or returns
 * a default.
 */
package com.zeus.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.utils.LogUtils;

public class SecurePrefs {

    private final static String TAG = "com.zeus.sdk.b.a";

    public static String getSecureString(Context activity, String key) {
        String value = readString(activity, key);
        // Returns null when the key is missing, because readString then gives an empty string, and
        // also when decryption fails.
        return !TextUtils.isEmpty(value) ? decrypt(value) : null;
    }

    public static String encrypt(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Null or empty input returns null instead of being encrypted, and a thrown
                // exception is logged and also yields null.
                return CryptoUtils.encryptTertiary(str);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypt error:", e);
        }
        return null;
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("simple_pref", 0).edit();
            editor.putBoolean(key, value);
            // apply writes asynchronously, so the method returns before the value reaches disk,
            // though reads in this process see it at once.
            editor.apply();
        }

    }

    public static boolean putSecureString(Context activity, String key, String value) {
        // An empty value deletes the key instead of storing it and counts as success. False is
        // returned only when encryption yields null.
        if (TextUtils.isEmpty(value)) {
            remove(activity, key);
            return true;
        } else {
            String encrypt = encrypt(value);
            if (encrypt != null) {
                writeString(activity, key, encrypt);
                return true;
            } else {
                return false;
            }
        }
    }

    public static String readString(Context context, String key) {
        // A missing key returns an empty string, not null. Null comes back only for a null
        // context.
        return context != null ? context.getSharedPreferences("simple_pref", 0).getString(key, "") : null;
    }

    public static String decrypt(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Exceptions are caught and logged and give null, the same result as empty input.
                return CryptoUtils.decryptTertiary(str);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypt error:", e);
        }

        return null;
    }

    public static void writeString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("simple_pref", 0).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static boolean getBoolean2(Context context, String key) {
        // Reads a flag written by setBoolean to the same file, and a missing key reads false.
        return context != null ? context.getSharedPreferences("simple_pref", 0).getBoolean(key, false) : false;
    }

    public static void remove(Context context, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("simple_pref", 0).edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
