package com.zeus.config.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 检验
 */
public final class Validator {

    /**
     * 判断字符串是否为数字
     *
     * @param str 判断字符串
     * @return 是否是数字
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && Pattern.compile("[0-9]+").matcher(str).matches();
    }

    /**
     * 判断字符串是否为小数
     *
     * @param str 判断字符串
     * @return 是否是小数
     */
    public static boolean isDecimal(String str) {
        return !TextUtils.isEmpty(str) && Pattern.compile("[0-9]*(\\.?)[0-9]*").matcher(str).matches();
    }

    /**
     * 判断字符串是否为布尔值
     *
     * @param val 判断字符串
     * @return 是否是布尔值
     */
    public static boolean isBoolean(String val) {
        return !TextUtils.isEmpty(val) && ("true".equals(val) || "false".equals(val));
    }
}
