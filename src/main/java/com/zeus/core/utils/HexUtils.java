package com.zeus.core.utils;

/**
 * 十六进制编解码：编码为小写，解码大小写均可
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0F drops the sign bits the shift copies from a negative byte. For example,
            // (byte) 0xA5 gives 'a' then '5'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static byte[] decode(String hex) {
        // An odd length or a non-hex char throws IllegalArgumentException. An empty string gives
        // an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Illegal hex char at " + i * 2);
            }
            // For example, "Ff" gives 15 << 4 | 15 = 255, which is stored as byte -1.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
