/*
 * Holds one process-wide Volley request queue whose HTTP stack trusts a certificate supplied by
 * CertificateProvider. Callers get the singleton, call init once with a Context to build the
 * queue, then add requests. Every added request is tagged with TAG so that cancelAll can drop them
 * together. Until init runs, add and the cancel methods do nothing.
 */
package com.zeus.core.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.tools.InnerTools;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 请求管理器
 */
public class RequestManager {

    private static final String TAG = "com.zeus.core.b.e.f";

    private static RequestManager instance = null;
    private static final Object LOCK = new Object();
    /**
     * Null until init; add and cancelByTag check it and skip their work rather than fail.
     */
    private RequestQueue queue = null;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads one X.509 certificate into an empty in-memory key store under the alias "ca" and
     * builds a TLS context whose trust managers check server chains against that store. Any
     * failure is logged and rethrown as AssertionError, so init fails instead of falling back to
     * default trust.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory;
        try {
            InputStream cert = CertificateProvider.getCertificateStream();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(cert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:", e);
            throw new AssertionError(e);
        }
        return socketFactory;
    }

    public void init(Context context) {
        queue = Volley.newRequestQueue(context, new ZeusHurlStack(context, createSslSocketFactory()));
    }

    public <T> void add(Request<T> request) {
        // This overwrites any tag the caller set, so requests queued here are reached by cancelAll
        // but not by cancelByTag with some other tag.
        request.setTag(TAG);
        InnerTools.reset();
        if (queue != null) {
            queue.add(request);
        }
    }

    public void cancelByTag(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    public void cancelAll() {
        cancelByTag(TAG);
    }
}
