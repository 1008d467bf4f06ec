package com.zeus.sdk.tools;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名原串：按key排序的 key=value&amp;key=value，空值不参与
 */
public class MapSignature {

    public static String buildSortedStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by natural String order, so upper case sorts before lower case. A
        // null key throws NullPointerException. Example: {b=2, a=1, c=""} gives "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Null and empty values are dropped, and so is their key. A map with only empty values
            // gives "".
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are appended as they are, with no escaping of '&' or '='.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
