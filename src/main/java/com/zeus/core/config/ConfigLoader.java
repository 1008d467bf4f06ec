/*
 * Loads the SDK's start-up configuration from app assets and the manifest into static fields, and
 * derives from it the report host and the debug and test flags. init must run first: it reads the
 * developer properties, sets needPackage from whether they were found, parses the ad config if
 * asked to, builds SDKParams, then calls checkDebug. checkDebug goes through getHost, so it needs
 * needPackage and sdkParams already set. The three named asset files are decrypted with
 * CryptoUtils.decryptSecondary and Base64-decoded before parsing; other assets are read as plain
 * properties. All state is static and shared by every caller.
 */
package com.zeus.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.core.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ConfigLoader {

    private static final String TAG = "com.zeus.core.b.b.a";

    private static String packageName;
    private static SDKParams sdkParams;
    /**
     * Cached result of getHost; empty until getHost first fills it, and once it is set from
     * ZEUS_HOST it is not read again.
     */
    private static String host = "";
    private static boolean debug;
    private static boolean testMode;
    private static Bundle metaData;

    /**
     * Trimmed key/value pairs from the decrypted zeus_entry asset; an empty map when that asset is
     * absent or unreadable.
     */
    private static Map<String, String> entryConfig;

    /**
     * True when the developer properties were missing, empty or unreadable; it then forces the
     * test host in getHost and, through it, debug and test mode in checkDebug.
     */
    private static boolean needPackage = true;

    //广告配置参数
    private static Map<String, Map<String, String>> adConfigs;

    private static String extraInfo = "";

    private static int configVersion;

    private static String sessionId = "";

    /**
     * The order of steps matters because checkDebug reads needPackage and sdkParams through
     * getHost, so both are set before it. metaData, plugins and entryConfig are loaded afterwards
     * and do not feed into the debug decision. Calling init again re-reads everything, but host
     * keeps any ZEUS_HOST value cached by an earlier getHost unless needPackage is now true.
     */
    public static void init(Context context) {
        //获取包名
        packageName = context.getPackageName();
        needPackage = true;

        // loadProperties never returns null, so a missing or undecryptable file shows up here as
        // an empty map.
        Map<String, String> header = loadProperties(context, "ares_developer_config.properties");

        // Example: an asset with blank content logs an error and yields {}, so needPackage becomes
        // true.
        needPackage = header == null || header.isEmpty();

        //从assets加载广告配置参数:ares_ad_config.properties
        if (header != null && !header.isEmpty() && "true".equals(header.get("ZEUS_SDK_ADD_AD"))) {
            // Parsed only when the developer config has ZEUS_SDK_ADD_AD set to exactly "true"
            // (case-sensitive); otherwise adConfigs keeps its previous value, which is null on the
            // first init.
            adConfigs = loadAdConfig(context, "ares_ad_config.properties");
        }

        //初始化配置信息
        sdkParams = new SDKParams(header);
        //根据配置，确定是否可以debug
        checkDebug();

        //应用的配置信息
        metaData = loadMetaData(context);
        //加载插件信息
        PluginManager.getInstance().init(context);
        //加载 zeus_entry 配置
        entryConfig = loadProperties(context, "zeus_entry");
    }

    /**
     * Reads an asset into a map of trimmed keys and values and never returns null; on any failure
     * (missing asset, decryption or Base64 error, malformed text) the error is logged and the map
     * stays empty. Only the three listed file names go through decryptSecondary and Base64; for
     * example loadProperties(ctx, "other.properties") parses that asset directly as UTF-8 text.
     */
    public static Map<String, String> loadProperties(Context context, String filename) {
        Map<String, String> properties = new HashMap<>();
        InputStream ins = null;
        ByteArrayOutputStream out = null;
        try {
            Properties tmp = new Properties();
            // 这三个文件是加密的，其余文件按明文读取
            if ("ares_developer_config.properties".equals(filename)
                    || "ares_ad_config.properties".equals(filename)
                    || "zeus_entry".equals(filename)) {
                ins = context.getAssets().open(filename);
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // The whole asset is collected in 1 KB chunks because decryption needs the
                // complete text, not a stream.
                while ((len = ins.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                byte[] data = out.toByteArray();

                // The encrypted file is treated as UTF-8 text. Decrypting it yields Base64, and
                // the decoded bytes of that are the actual properties text.
                final String content = new String(data, "UTF-8");
                if (!TextUtils.isEmpty(content)) {
                    String dec = CryptoUtils.decryptSecondary(content);
                    byte[] bytes = Base64Utils.decode(dec);
                    InputStream inputStream = new ByteArrayInputStream(bytes);
                    tmp.load(new InputStreamReader(inputStream, "UTF-8"));
                } else {
                    LogUtils.e(TAG, "Read " + filename + " file error.");
                }
            } else {
                tmp.load(new InputStreamReader(context.getAssets().open(filename), "UTF-8"));
            }

            // Trimming can make two distinct Properties keys equal when they differ only in
            // surrounding whitespace. The containsKey check keeps the first one met in the table's
            // iteration order, which need not be file order.
            for (Map.Entry<Object, Object> entry : tmp.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!properties.containsKey(key)) {
                    properties.put(key, value);
                }
            }
        } catch (Exception e) {
            // Catches every exception, including decryption and parse errors, so callers never see
            // one and still receive the map.
            LogUtils.e(TAG, "Assets file " + filename + " not found:" + e);
        } finally {
            IoUtils.close(out);
            IoUtils.close(ins);
        }
        return properties;
    }

    /**
     * 加载applicationMeta-data
     */
    private static Bundle loadMetaData(Context context) {
        // Returns the manifest's application meta-data. It returns a fresh empty Bundle when the
        // context or PackageManager is null, when the app has no meta-data, or when the package
        // lookup fails, so metaData is non-null after init.
        try {
            if (context != null) {
                PackageManager pManager = context.getPackageManager();
                if (pManager != null) {
                    ApplicationInfo appInfo = pManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        if (appInfo.metaData != null) {
                            return appInfo.metaData;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Null until init has run.
     */
    public static Bundle getMetaData() {
        return metaData;
    }

    /**
     * 获取上报地址(needPackage 时为测试后台，否则为配置的 ZEUS_HOST)
     */
    public static String getHost() {
        // In test packaging the host is reset to the test back end on every call, replacing any
        // cached ZEUS_HOST value.
        if (getNeedPackage()) {
            host = "test.config-host.example";
        }
        // Otherwise ZEUS_HOST is read only while host is empty and then cached, so later changes
        // to sdkParams are not seen. If the key is absent the result stays "".
        if (TextUtils.isEmpty(host) && sdkParams != null && sdkParams.contains("ZEUS_HOST")) {
            host = sdkParams.getString("ZEUS_HOST");
        }
        return host;
    }

    /**
     * Parses the encrypted ad asset, a Base64-wrapped JSON array of objects, into a map keyed by
     * each object's adChannel value; each entry holds all of that object's fields as strings. Only
     * the exact name ares_ad_config.properties is accepted. Any other name, a null context, empty
     * content or any exception gives null rather than an empty map.
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context context, String filename) {
        if (context == null || TextUtils.isEmpty(filename) || !"ares_ad_config.properties".equals(filename)) {
            return null;
        }

        InputStream ins = null;
        ByteArrayOutputStream out = null;
        try {
            ins = context.getAssets().open(filename);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = ins.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            byte[] data = out.toByteArray();

            final String content = new String(data, "UTF-8");
            if (!TextUtils.isEmpty(content)) {
                String dec = CryptoUtils.decryptSecondary(content);
                byte[] bytes = Base64Utils.decode(dec);
                String jsonstr = new String(bytes, "UTF-8");
                if (!TextUtils.isEmpty(jsonstr)) {
                    JSONArray jsonArray = JSON.parseArray(jsonstr);
                    if (jsonArray != null) {
                        Map<String, Map<String, String>> m = new HashMap<>();
                        // Example: [{"adChannel":"x","appId":"1"},{"appId":"2"}] yields
                        // {x={adChannel=x, appId=1}}. The second object has no adChannel and is
                        // dropped, and a later object with the same adChannel replaces the earlier
                        // one.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, String> params = new HashMap<>();
                            String key = null;
                            Iterator<Map.Entry<String, Object>> it = jsonObject.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, Object> entry = it.next();
                                if ("adChannel".equals(entry.getKey())) {
                                    key = (String) entry.getValue();
                                }
                                // Each value is cast to String, so a numeric or nested JSON value
                                // throws ClassCastException, which the outer catch turns into a
                                // null result for the whole file.
                                params.put(entry.getKey(), (String) entry.getValue());
                            }

                            if (!TextUtils.isEmpty(key)) {
                                m.put(key, params);
                            }
                        }
                        return m;
                    }
                }
            } else {
                LogUtils.e(TAG, "read " + filename + " file error.");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Assets file " + filename + " not found:" + e);
        } finally {
            IoUtils.close(out);
            IoUtils.close(ins);
        }
        return null;
    }

    public static boolean getNeedPackage() {
        return needPackage;
    }

    /**
     * A host starting with "test" turns on both debug and test mode. Otherwise test mode is off
     * and debug follows ZEUS_DEBUG compared case-insensitively, so "TRUE" enables it and a missing
     * key disables it. Calling getHost here also fills the cached host.
     */
    private static void checkDebug() {
        String hosts = getHost();
        if (hosts != null && hosts.startsWith("test")) {
            debug = true;
            testMode = true;
        } else {
            testMode = false;
            //若未设置
            debug = sdkParams != null && sdkParams.contains("ZEUS_DEBUG")
                    && "true".equalsIgnoreCase(sdkParams.getString("ZEUS_DEBUG"));
        }
        LogUtils.d(TAG, "check debug, needPackage:" + needPackage + " host:" + hosts);
    }

}
