/*
 * Fetches the remote configuration list over HTTP and passes the parsed entries to a
 * ConfigCallback. The endpoint is looked up by key, the app key is added as a query parameter, and
 * the GET carries an If-None-Match header. That header holds a tag cached under the URL's hash
 * code, or a fixed placeholder when none is cached. A successful body is unwrapped, its data field
 * decrypted and parsed into ConfigInfo entries, which go to the callback before the
 * still-encrypted data is cached. Request failures are forwarded to onFailed.
 */
package com.zeus.config.loader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.config.core.ConfigCache;
import com.zeus.config.core.ConfigCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.entity.ConfigResponse;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程加载配置
 */
public final class RemoteConfigLoader {

    private static final String TAG = "com.zeus.config.c.b";

    /**
     * 从服务器加载配置
     */
    public static void load(final ConfigCallback callback) {
        // When no URL is registered under this key, load returns without a request, and the
        // callback is never called.
        String URL_CFG_CONTENT = RequestProxy.getUrlByKey("load_remote_config");
        if (!TextUtils.isEmpty(URL_CFG_CONTENT)) {
            Map<String, String> headers = new HashMap<>();
            // The cache key is the string form of the bare URL's hashCode, without the appKey
            // query, so the tag lookup is the same for every app key.
            String tag = ZeusCache.getInstance().getString(String.valueOf(URL_CFG_CONTENT.hashCode()));
            headers.put("If-None-Match",
                    TextUtils.isEmpty(tag) ? "abc" : tag);
            ConfigHttpClient.get(URL_CFG_CONTENT + "?appKey=" + ZeusSDK.getInstance().getAppKey(),
                    headers, new RequestCallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            // The cast assumes the client delivers the response body as a String.
                            handleResponse((String) obj);
                        }

                        // Each check below ends the handler silently, calling neither onSuccess
                        // nor onFailed: an empty body, an unsuccessful or unparsable response,
                        // empty data, an empty decryption result, or a null list.
                        public void handleResponse(String body) {
                            if (!TextUtils.isEmpty(body)) {
                                ConfigResponse config = JSON.parseObject(body, ConfigResponse.class);
                                if (config != null && config.isSuccess()) {
                                    String data = config.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        String json = ZeusSDK.getInstance()
                                                .decryption(data, KeyType.TYPE_A);
                                        LogUtils.d(TAG, "config:" + json);
                                        if (!TextUtils.isEmpty(json)) {
                                            List<ConfigInfo> configs = JSON.
                                                    parseArray(json, ConfigInfo.class);
                                            if (configs != null) {
                                                // The callback runs before caching, and what gets
                                                // cached is the encrypted data string rather than
                                                // the decrypted JSON.
                                                if (callback != null) {
                                                    callback.onSuccess(configs);
                                                }
                                                // 缓存配置信息
                                                ConfigCache.save(data);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                        }

                    });
        }
    }

}
