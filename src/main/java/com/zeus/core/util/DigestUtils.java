/*
 * Computes MD5 digests of strings or byte arrays as lowercase hex text, returning null instead of
 * throwing on any failure.
 */
package com.zeus.core.util;

import com.zeus.core.utils.LogUtils;

import java.security.MessageDigest;

public class DigestUtils {

    private static final String TAG = "com.zeus.core.b.h.d";

    public static String md5(String text) {
        // "md5" is accepted because JCA algorithm names are matched case-insensitively.
        return hashString(text, "md5");
    }

    /**
     * 字节数组的md5
     */
    public static String md5(byte[] text) {
        return hashBytes(text, "md5");
    }

    /**
     * 字节
     */
    private static String hashBytes(byte[] input, String algorithm) {
        try {

            if (algorithm == null || algorithm.trim().length() == 0) {
                algorithm = "MD5";
            }

            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(input);
            byte[] output = digest.digest();

            return toHex(output);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            return null;
        }
    }

    /**
     * 字符串
     *
     * @param input     输入字符串
     * @param algorithm 加密算法 md5 sha1 ...
     */
    private static String hashString(String input, String algorithm) {
        // A null or whitespace-only string returns null rather than a digest; other strings are
        // hashed as their UTF-8 bytes.
        if (input == null) {
            return null;
        }

        if (input.trim().length() == 0) {
            return null;
        }

        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(input.getBytes("UTF-8"));
            byte[] output = digest.digest();
            return toHex(output);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            return null;
        }
    }

    /**
     * 字节转String
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing 0x100 forces three hex digits, so substring(1, 3) always keeps two, with a
            // leading zero. Example: byte 0x0A becomes 10a, then 0a; byte -1 masks to 255, becomes
            // 1ff, then ff. MD5's 16 bytes give 32 characters.
            sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
