/*
 * A Volley string request with optional gzip in both directions and ETag capture. A body is
 * compressed when the caller's headers declare gzip Content-Encoding. A 200 response has its ETag
 * saved under a key derived from the URL, is decompressed if gzip-encoded, and is decoded with the
 * charset from its headers. Any other status becomes an error.
 */
package com.zeus.core.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.GzipUtils;
import com.zeus.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ZeusStringRequest extends JsonRequest<String> {
    private static final String logTag = "com.zeus.core.b.e.c";

    private Map<String, String> headers;
    private String url;

    ZeusStringRequest(int method, String url, String requestBody, Map<String, String> headers,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.url = url;
        this.headers = headers;
        // 5000 ms timeout, one retry, backoff multiplier 1.0: at most two attempts of 5 s each.
        setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
    }


    @Override
    public byte[] getBody() {
        // If compression throws, the plain body from super.getBody() is returned instead.
        if (headers != null) {
            String gzip = headers.get("Content-Encoding");
            if ("gzip".equals(gzip)) {
                try {
                    LogUtils.d(logTag, "zip data.");
                    byte[] rowBytes = super.getBody();
                    rowBytes = GzipUtils.compress(rowBytes);
                    return rowBytes;
                } catch (Exception e) {
                    LogUtils.d(logTag, e.getMessage());
                }
            }
        }
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The caller's map replaces the default headers entirely.
        if (headers != null) {
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Only exactly 200 succeeds; a 204 or other 2xx becomes a ParseError and reaches the error
        // listener.
        if (response.statusCode == 200) {
            Map<String, String> headers = response.headers;
            String contentEncoding = null;
            if (headers != null) {
                String etagValue = headers.get("Etag");
                if (!TextUtils.isEmpty(etagValue)) {
                    if (!TextUtils.isEmpty(url)) {
                        // The key is the URL's hashCode as a string, e.g. "12345"; URLs with the
                        // same hash share one entry.
                        ZeusCache.getInstance().saveString(url.hashCode() + "", etagValue);
                    }
                }
                contentEncoding = headers.get("Content-Encoding");
            }
            String result;
            try {
                byte[] rawBytes;
                if ("gzip".equals(contentEncoding)) {
                    LogUtils.d(logTag, "unzip data.");
                    rawBytes = GzipUtils.decompress(response.data);
                } else {
                    rawBytes = response.data;
                }
                result = new String(rawBytes, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // This path decodes response.data as received with the platform default charset.
                result = new String(response.data);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.error(new ParseError(response));
        }
    }
}
