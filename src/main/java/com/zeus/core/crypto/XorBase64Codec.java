/*
 * Obscures a string in three steps: it Base64-encodes the UTF-8 bytes, XORs those Base64
 * characters with the repeating key and with their index, then Base64-encodes the result.
 */
package com.zeus.core.crypto;

import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class XorBase64Codec {

    private static final String TAG = "com.zeus.core.b.c.b";

    private static final byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();

    /**
     * 使用异或的算法对给定的字符串加密
     *
     * @param plain 明文
     * @return 返回加密内容
     */
    public static String encode(String plain) {
        try {
            return Base64Utils.encode(xorBytes(Base64Utils.encode(plain.getBytes("UTF-8"))
                    .getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * 2次异或算法加密(与密钥及下标异或)
     */
    private static byte[] xorBytes(byte[] input) {
        // An empty array is returned as the same instance, and null as null.
        if (input != null && input.length == 0) return input;
        if (null == input) return null;
        byte[] result = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            // Because & binds tighter than ^, each byte is XORed with key[i % key.length] and with
            // the low byte of its index; for example, index 300 mixes in 300 & 0xFF = 44. Applying
            // the same function again restores the input.
            result[i] = (byte) (input[i] ^ key[i % key.length] ^ i & 0xFF);
        }
        return result;
    }

}
