package com.zeus.core.proxy;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.network.EntryLoader;

/**
 * 请求代理，经由EntryLoader取入口地址、发请求
 */
public final class RequestProxy {

    /**
     * Both methods pass straight through to EntryLoader, which StartupManager.init initializes.
     */
    public static String getUrlByKey(String key) {
        return EntryLoader.getEntryUrl(key);
    }

    public static void sendGetRequest(String url, RequestCallback callback) {
        EntryLoader.fetchEntry(url, callback);
    }
}
