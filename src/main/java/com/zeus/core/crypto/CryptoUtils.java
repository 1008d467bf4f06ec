/*
 * Wraps AesCipher with three fixed key slots, 0, 1 and 2 from InnerTools.getSecretKey, offered as
 * primary, secondary and tertiary encrypt/decrypt pairs. Text must be decrypted with the same slot
 * it was encrypted with; ConfigLoader uses the secondary slot for its asset files. Every method
 * returns "" for null or empty input. If AesCipher throws, each method falls back to
 * InnerTools.encryptionData with the same slot and a flag that is false for encrypting and true
 * for decrypting.
 */
package com.zeus.core.crypto;

import android.text.TextUtils;

import com.zeus.core.util.AesCipher;
import com.zeus.sdk.tools.InnerTools;

public final class CryptoUtils {

    public static String encryptPrimary(String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                // Callers cannot tell which path produced the result; a cipher failure shows up
                // only in the printed stack trace.
                return AesCipher.encrypt(input, InnerTools.getSecretKey(0));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(input, 0, false);
            }
        }
        return "";
    }

    public static String decryptPrimary(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // Uses the same slot-0 key as encryptPrimary; the fallback is given true to select
                // its decrypting direction.
                return AesCipher.decrypt(content, InnerTools.getSecretKey(0));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(content, 0, true);
            }
        }
        return "";
    }

    public static String encryptSecondary(String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                return AesCipher.encrypt(input, InnerTools.getSecretKey(1));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(input, 1, false);
            }
        }
        return "";
    }

    public static String decryptSecondary(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return AesCipher.decrypt(content, InnerTools.getSecretKey(1));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(content, 1, true);
            }
        }
        return "";
    }

    public static String encryptTertiary(String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                return AesCipher.encrypt(input, InnerTools.getSecretKey(2));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(input, 2, false);
            }
        }
        return "";
    }

    public static String decryptTertiary(final String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return AesCipher.decrypt(content, InnerTools.getSecretKey(2));
            } catch (Exception e) {
                e.printStackTrace();
                return InnerTools.encryptionData(content, 2, true);
            }
        }
        return "";
    }
}
