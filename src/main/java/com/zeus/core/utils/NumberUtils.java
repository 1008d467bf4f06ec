package com.zeus.core.utils;

public class NumberUtils {

    /**
     * 是否为十进制数(可带负号与小数部分)
     */
    public static boolean isNumber(String str) {
        // Null gives false. "1.", ".5", "+1" and exponents do not match.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
