/*
 * Volley HTTP stack that stamps every request with two agent headers and, except on the login
 * endpoint, the stored login token. Identity values are read from SdkConfig, the device and the
 * package once, in the constructor, and both agent strings are shared with LoginApi. HTTPS
 * connections get a custom hostname verifier.
 */
package com.zeus.core.network;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.zeus.core.util.AppSignatures;
import com.zeus.core.util.DeviceUuid;
import com.zeus.sdk.login.account.LoginApi;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.core.utils.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

public class ZeusHurlStack extends HurlStack {
    private static final String logTag = "com.zeus.core.b.e.a";

    private Context context;

    private String appKey, channelName;
    private int channel;
    private String deviceUuid;
    private String packageName;
    private String signature;
    private String selfAgent, customAgent;

    /**
     * Fields must be assigned before the agent builders run, because buildCustomAgent reads them;
     * later config changes are not picked up.
     */
    public ZeusHurlStack(Context context, SSLSocketFactory sslSocketFactory) {
        super(null, sslSocketFactory);
        this.context = context;
        appKey = SdkConfig.getAppKey();
        channelName = SdkConfig.getChannelName();
        channel = SdkConfig.getChannel();
        deviceUuid = DeviceUuid.getDeviceUuid(context);
        packageName = context.getPackageName();
        signature = AppSignatures.getSignature(AppSignatures.getAppContext(context));
        selfAgent = buildSelfAgent();
        customAgent = buildCustomAgent();
        LoginApi.setAgents(selfAgent, customAgent);
    }

    /**
     * Produces e.g. "Android10/AresSDK/Maker/Model" from the OS release, manufacturer and model.
     */
    private String buildSelfAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append("AresSDK");
        sb.append("/");
        sb.append(Build.MANUFACTURER);
        sb.append("/");
        sb.append(Build.MODEL);
        LogUtils.d(logTag, "Self-Agent:" + sb.toString());
        return sb.toString();
    }

    /**
     * Slash-joins eight fields: "AresSDK", appKey, package, device UUID, an SDK version literal,
     * channel name, channel number and signature. A null String field appears as "null".
     */
    private String buildCustomAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append("AresSDK").append("/");
        builder.append(appKey).append("/");
        builder.append(packageName).append("/");
        builder.append(deviceUuid).append("/");
        builder.append("2.8.3").append("/");
        builder.append(channelName).append("/");
        builder.append(channel).append("/");
        builder.append(signature);
        LogUtils.d(logTag, "Custom-UA:" + builder.toString());
        return builder.toString();
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        if ("https".equals(url.getProtocol())) {
            // only hosts of the SDK's own domain pass hostname verification
            ((HttpsURLConnection)connection).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    if (s == null) {
                        return false;
                    }
                    String host = s.toLowerCase(java.util.Locale.ROOT);
                    return host.equals("sdk-host.example") || host.endsWith(".sdk-host.example");
                }
            });
        }
        return connection;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Puts headers into the caller's map itself when one is given, rather than a copy.
        Map<String, String> requestHeaders = additionalHeaders;
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        requestHeaders.put("Self-Agent", selfAgent);
        requestHeaders.put("Custom-UA", customAgent);

        final String url = request.getUrl();
        if (url != null) {
            // The login request is sent without a token because none exists before login.
            if (!url.contains("/yunsdk/client/user/login")) {
                String token = LoginApi.getToken(context);
                requestHeaders.put("token",token);
            }
        }

        return super.performRequest(request, requestHeaders);
    }
}
