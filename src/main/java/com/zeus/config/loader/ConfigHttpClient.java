package com.zeus.config.loader;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.network.EntryLoader;

import java.util.Map;

/**
 * 配置请求，经由EntryLoader发送
 */
final class ConfigHttpClient {

    /**
     * Pass-through: results arrive through the callback, not as a return value.
     */
    static void get(String url, Map<String, String> headers, RequestCallback callback) {
        EntryLoader.fetchEntryWithHeaders(url, headers, callback);
    }
}
