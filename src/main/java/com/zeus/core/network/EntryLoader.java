/*
 * Resolves named service endpoints to URLs and sends Volley string requests. initialize resets the
 * request queue and loads the entry list asynchronously. The list is decrypted into a static map
 * keyed by entry key and version, and its raw form is persisted so lookups can rebuild the map
 * later. getEntryUrl reads that map, restores it from the persisted copy when empty, and falls
 * back to SdkConfig. All fetch methods go through sendRequest, which turns Volley outcomes into
 * RequestCallback success or failure codes.
 */
package com.zeus.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.update.entry.EntryInfo;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public final class EntryLoader {
    private static final String logTag = "com.zeus.core.b.e.d";

    /**
     * Keys look like "<key>_<version>"; filled by cacheEntries and emptied by loadEntryConfig.
     */
    private static Map<String, EntryInfo> entryCache = new HashMap<>();

    /**
     * A null or empty key yields "". For key "pay", "pay_v2" is tried before "pay_v1". A missing
     * entry or empty URL falls through to the SdkConfig value, and "" if that is empty too.
     */
    public static String getEntryUrl(String key) {
        String url;
        if (!TextUtils.isEmpty(key)) {
            // Covers the gap after a restart or after loadEntryConfig cleared the map but before
            // its response arrives.
            if (entryCache.size() == 0) {
                String lastEntryData = ZeusCache.getInstance().getString("core_entry_data");
                if (!TextUtils.isEmpty(lastEntryData)) {
                    cacheEntries(lastEntryData);
                }
            }
            if (entryCache.size() != 0) {
                EntryInfo entryInfo = entryCache.get(key + "_v2");
                if (entryInfo == null) {
                    entryInfo = entryCache.get(key + "_v1");
                }
                if (entryInfo != null) {
                    url = entryInfo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        return toAbsoluteUrl(url);
                    }
                }
            }
            url = getFallbackUrl(key);
        } else {
            url = "";
        }
        return url;
    }

    /**
     * An empty body reports -1. An exception thrown by callback.onSuccess reports -2, so onFailed
     * can follow a partly handled success. A Volley error reports the HTTP status, or -1 when
     * there was no response.
     */
    private static void sendRequest(int requestMethod, final String url, final String requestBody,
                                    final Map<String, String> headers, final RequestCallback callback) {
        ZeusStringRequest request = new ZeusStringRequest(
                requestMethod,
                url,
                requestBody,
                headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onFailed(-2, "request failed:" + e.getMessage());
                                }
                            }
                        } else if (callback != null) {
                            callback.onFailed(-1, "response is null.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            NetworkResponse response = error.networkResponse;
                            callback.onFailed(
                                    response != null ? response.statusCode : -1,
                                    "onErrorResponse,url=" + url + ",msg=" + error.getMessage()
                            );
                        }
                    }
                });
        RequestManager.getInstance().add(request);
    }

    public static void initialize(Context context) {
        // Cancels queued requests before re-initialising so none from an earlier setup complete
        // afterwards.
        RequestManager.getInstance().cancelAll();
        RequestManager.getInstance().init(context);
        loadEntryConfig();
    }

    public static void fetchEntry(String url, RequestCallback callback) {
        fetchEntryWithHeaders(url, (Map<String, String>) null, callback);
    }

    /**
     * Sends params as a POST body without extra headers.
     */
    public static void fetchEntryWithParam(String url, String params, RequestCallback callback) {
        fetchEntryPost(url, params, null, callback);
    }

    public static void fetchEntryPost(String url, String params, Map<String, String> headers, RequestCallback callback) {
        sendRequest(Request.Method.POST, url, params, headers, callback);
    }

    public static void fetchEntryWithHeaders(String url, Map<String, String> headers, RequestCallback callback) {
        sendRequest(Request.Method.GET, url, null, headers, callback);
    }

    public static String toAbsoluteUrl(String url) {
        if (!url.startsWith("http")) {
            String host = SdkConfig.getHost();
            if (TextUtils.isEmpty(host)) {
                host = "z.sdk-host.example";
            }
            url = "https://" + host + url;
        }
        return url;
    }

    /**
     * Clearing first drops stale entries; until the response arrives, getEntryUrl reloads from the
     * persisted copy.
     */
    private static void loadEntryConfig() {
        entryCache.clear();
        ZeusApi.loadZeusEntry(new RequestCallback() {
            public void onEntryLoaded(String jsonStr) {
                cacheEntries(jsonStr);
                // Persists the string as received, still encrypted, because cacheEntries decrypts
                // on every load.
                ZeusCache.getInstance().saveString("core_entry_data", jsonStr);
            }

            @Override
            public void onFailed(int i, String s) {
                LogUtils.w(logTag, "Load entry failed:code=" + i + ",msg=" + s);
            }

            @Override
            public void onSuccess(Object o) {
                onEntryLoaded((String) o);
            }
        });
    }

    /**
     * Adds to the map without clearing it, so an entry with the same key and version as an earlier
     * one replaces it.
     */
    private static void cacheEntries(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        String plainJsonStr = CryptoUtils.decryptPrimary(jsonStr);
        JSONArray jsonArray = JSON.parseArray(plainJsonStr);
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.size(); index++) {
                EntryInfo entryInfo = EntryInfo.parse(jsonArray.getJSONObject(index));
                if (entryInfo != null) {
                    entryCache.put(entryInfo.getKey() + "_" + entryInfo.getVersion(), entryInfo);
                }
            }
        }
    }

    private static String getFallbackUrl(String key) {
        String value = SdkConfig.getEntryValue(key);
        if (!TextUtils.isEmpty(value)) {
            return toAbsoluteUrl(value);
        }
        return "";
    }
}
