/*
 * Loads the SDK's configuration at startup and serves it through static getters, with every value
 * held in static fields shared across the process. init must run first: it reads the encrypted
 * developer properties asset, sets needPackage to true only when that file yields nothing, loads
 * the ad config when ZEUS_SDK_ADD_AD is "true", wraps the properties in SDKParams, derives the
 * debug and test-host flags, snapshots manifest meta-data, initialises PluginManager and loads the
 * entry config. Getters such as getHost, getAppKey and getChannelName cache their first non-empty
 * result, and return fixed test values when needPackage is true. Other values come from manifest
 * meta-data or from a META-INF entry inside the installed APK.
 */
package com.zeus.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.appmarket.MarketJumper;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkConfig {
    private static final String TAG = "com.zeus.sdk.b.d";

    //供cp开发人员填写的参数配置
    private static SDKParams params;
    /**
     * Snapshot of the manifest meta-data taken once in init; getMetaValue rereads the package
     * manager instead of using it.
     */
    private static Bundle metaBundle;
    //调试模式
    private static boolean debug;

    //选择具体哪个渠道
    private static int channel;
    //游戏id
    private static String appKey = "";
    /**
     * Cached channel parsed from a META-INF entry name; 0 counts as "not read", so an APK without
     * the entry is rescanned on every call.
     */
    private static int apkChannel;
    //host 说明，统一以test开头的，为测试host
    private static String host = "";
    /**
     * Set by checkDebugMode when the host starts with "test".
     */
    private static boolean testHost;
    /**
     * Built on the first getPayCallbackUrl call and reused afterwards, even if host or channel
     * change later.
     */
    private static String callbackUrl = "";
    private static String channelName = "";
    //从assets读取的广告配置
    private static Map<String, Map<String, String>> adConfig;
    //是否需要通过包名获取参数
    private static boolean needPackage = true;
    //入口相关属性
    private static Map<String, String> entryConfig;

    /**
     * Joins lines with their terminators dropped, so an asset holding "a\nb" yields "ab"; returns
     * null when the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String filename) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String Result = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(filename));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder sb = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
            Result = sb.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:" + filename + " Config File Not Found.");
        } finally {
            IoUtils.close(bufReader);
            IoUtils.close(inputReader);
        }
        return Result;
    }

    /**
     * 获取入口值
     */
    public static String getEntryValue(String key) {
        // Returns null for an empty key or before init; after init entryConfig is never null,
        // because loadProperties returns an empty map on failure.
        return !TextUtils.isEmpty(key) && null != entryConfig ? entryConfig.get(key) : null;
    }

    public static void init(Context context) {
        LogUtils.i(TAG, "Init platform params....v2.8.3");
        // Reset on each call so that a second init re-evaluates test mode from the current assets.
        needPackage = true;
        Map<String, String> params = loadProperties(context, "ares_developer_config.properties");
        if (null != params && !params.isEmpty()) {
            // A non-empty developer file means real values are configured; otherwise the getters
            // fall back to test values.
            needPackage = false;
        }
        // The flag must be exactly "true" (case-sensitive); otherwise adConfig keeps its previous
        // value, which is null on first use.
        if (null != params && !params.isEmpty() && "true".equals(params.get("ZEUS_SDK_ADD_AD"))) {
            adConfig = loadAdConfig(context, "ares_ad_config.properties");
        }
        SdkConfig.params = new SDKParams(params);
        // Must follow the params assignment, because checkDebugMode reads params and getHost.
        checkDebugMode();
        metaBundle = readMetaData(context);
        PluginManager.getInstance().init(context);
        // "zeus_entry" is one of the names that loadProperties decrypts before parsing.
        entryConfig = loadProperties(context, "zeus_entry");
    }

    public static boolean isTestHost() {
        return testHost;
    }

    public static int getApkChannel(Context context) {
        // Only a positive value is treated as cached.
        if (apkChannel > 0) {
            return apkChannel;
        }
        String tmp = readApkMetaInfo(context, "Zeus_Channel_");
        // For an entry named META-INF/Zeus_Channel_1024 the suffix "1024" becomes 1024; with no
        // such entry the result is 0.
        apkChannel = !TextUtils.isEmpty(tmp) ? Integer.valueOf(tmp) : 0;
        return apkChannel;
    }

    /**
     * Returns the server's Date header in milliseconds since the epoch, or 0 when the header is
     * absent or the connection throws IOException.
     */
    private static long fetchServerTime(String url) {
        try {
            java.net.URL urlObj = new java.net.URL(url);
            URLConnection dfc = urlObj.openConnection();
            dfc.connect();
            long date = dfc.getDate();
            return date;
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException", e);
        }
        return 0;
    }

    public static Map<String, String> loadProperties(Context context, String filePath) {
        Map<String, String> result = new HashMap<String, String>();
        InputStream inStream = null;
        InputStream stringBufferInputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            Properties properties = new Properties();
            // These three assets are stored encoded: their bytes are read in full, decoded as
            // UTF-8 text, passed through CryptoUtils.decryptSecondary, Base64-decoded and only
            // then parsed as properties; any other asset name is parsed directly as plain UTF-8
            // properties.
            if ("ares_developer_config.properties".equals(filePath) || "ares_ad_config.properties".equals(filePath)
                    || "zeus_entry".equals(filePath)) {
                inStream = context.getAssets().open(filePath);
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                String res = new String(bos.toByteArray(), "UTF-8");
                // An empty asset is logged and leaves the properties empty, so the method returns
                // an empty map.
                if (!TextUtils.isEmpty(res)) {
                    byte[] out = Base64Utils.decode(CryptoUtils.decryptSecondary(res));
                    stringBufferInputStream = new ByteArrayInputStream(out);
                    InputStreamReader isr = new InputStreamReader(stringBufferInputStream, "UTF-8");
                    properties.load(isr);
                } else {
                    LogUtils.e(TAG, "read " + filePath + " file error.");
                }
            } else {
                properties.load(new InputStreamReader(context.getAssets().open(filePath), "UTF-8"));
            }
            Set<Map.Entry<Object, Object>> entries = properties.entrySet();

            // Keys and values are trimmed, and the first entry seen wins, so "a" and "a " collapse
            // to one key; Properties iterates in hash order, not file order.
            for (Map.Entry c : entries) {
                String key = c.getKey().toString().trim();
                String v = c.getValue().toString().trim();
                if (!result.containsKey(key)) {
                    result.put(key, v);
                }
            }
        } catch (Exception exception) {
            LogUtils.e(TAG, "Developer Properties File Not Found." + filePath + ":" + exception);
        } finally {
            IoUtils.close(bos);
            IoUtils.close(inStream);
            IoUtils.close(stringBufferInputStream);
        }
        return result;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static SDKParams getParams() {
        return params;
    }

    /**
     * Expects the decrypted asset to be a JSON array of objects, and returns them keyed by each
     * object's adChannel value.
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context context, String filePath) {
        Map<String, Map<String, String>> result = null;
        // Only the ad config asset name is accepted; any other name, or a null context, returns
        // null.
        if (null == context || TextUtils.isEmpty(filePath) || !"ares_ad_config.properties".equals(filePath)) {
            return result;
        }
        InputStream inStream = null;
        ByteArrayOutputStream bos = null;
        try {
            inStream = context.getAssets().open(filePath);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            String res = new String(bos.toByteArray(), "UTF-8");
            // Empty raw or decoded content returns null rather than an empty map.
            if (TextUtils.isEmpty(res)) {
                LogUtils.e(TAG, "read " + filePath + " file error.");
                return result;
            }
            byte[] buf = Base64Utils.decode(CryptoUtils.decryptSecondary(res));
            res = new String(buf, "UTF-8");
            if (TextUtils.isEmpty(res)) {
                return result;
            }
            JSONArray array = JSON.parseArray(res);
            if (null == array) {
                return result;
            }
            result = new HashMap<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                String key = null;
                // Every value is cast to String, and adChannel itself is also kept in the inner
                // map.
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    if ("adChannel".equals(entry.getKey())) {
                        key = (String) entry.getValue();
                    }
                    map.put(entry.getKey(), (String) entry.getValue());
                }
                // Objects without an adChannel are dropped; when two objects share one, the later
                // one replaces the earlier.
                if (!TextUtils.isEmpty(key)) {
                    result.put(key, map);
                }
            }
        } catch (Exception exception) {
            result = null;
            LogUtils.e(TAG, "Developer Properties File Not Found." + filePath + ":" + exception);
        } finally {
            IoUtils.close(bos);
            IoUtils.close(inStream);
        }
        return result;
    }

    /**
     * 是否离线游戏
     *
     * @return true-离线游戏
     */
    public static boolean isOfflineGame(Context context) {
        //离线值
        String val = getMetaValue(context, "is_offline_game");
        // A missing value counts as offline; only "false", in any case, marks an online game.
        return TextUtils.isEmpty(val) || !"false".equalsIgnoreCase(val);
    }

    private static Bundle readMetaData(Context context) {
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                if (null != pm) {
                    appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && null != appInfo.metaData) {
                        return appInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "NameNotFoundException", e);
            }
        }
        // An empty Bundle is returned instead of null, so callers can query it without a null
        // check.
        return new Bundle();
    }

    public static String getMetaValue(Context context, String key) {
        Bundle bundle = readMetaData(context);
        if (null != bundle && bundle.containsKey(key)) {
            // The value is turned into a String by concatenation, so an Integer 5 becomes "5".
            return bundle.get(key) + "";
        }
        return null;
    }

    public static Map<String, Map<String, String>> getAdConfig() {
        return adConfig;
    }

    public static Bundle getMetaData() {
        return metaBundle;
    }

    public static String readApkMetaInfo(Context context, String channelPrefix) {
        String channel = null;
        // sourceDir is the installed APK file, which is opened as a zip archive to scan its entry
        // names.
        String apkPath = context.getApplicationInfo().sourceDir;
        String prefix = "META-INF/" + channelPrefix;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            String meta = null;
            while (entries.hasMoreElements()) {
                ZipEntry ze2 = (ZipEntry) entries.nextElement();
                String entryName = ze2.getName();
                // The first matching entry wins, and the text after the prefix becomes the result,
                // so META-INF/Zeus_Channel_7 yields "7".
                if (entryName.startsWith(prefix)) {
                    meta = entryName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(meta)) {
                channel = meta.substring(prefix.length());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception", e);
                }
            }
        }
        return channel;
    }

    /**
     * 获取渠道号
     */
    public static int getChannel() {
        //测试模式，用0替代
        if (isNeedPackage()) {
            return 0;
        }
        // The channel is cached only when it is nonzero, so a configured 0 is re-read from params
        // on every call.
        if (channel == 0 && null != params && params.contains("ZEUS_CHANNEL")) {
            channel = params.getInt("ZEUS_CHANNEL");
        }
        return channel;
    }

    /**
     * 获取渠道标识
     */
    public static String getChannelName() {
        if (isNeedPackage()) {
            // In test mode "test" replaces any cached name on every call.
            channelName = "test";
        }
        if (TextUtils.isEmpty(channelName) && null != params && params.contains("ZEUS_CHANNEL_NAME")) {
            channelName = params.getString("ZEUS_CHANNEL_NAME");
            // A ZEUS_CHANNEL_NAME key that is present but empty becomes "unknown".
            if (TextUtils.isEmpty(channelName)) {
                channelName = "unknown";
            } else {
                channelName = channelName.trim();
            }
        }
        return channelName;
    }

    /**
     * 获取应用 id
     */
    public static int getAppId() {
        if (null != params && params.contains("ZEUS_APPID")) {
            return params.getInt("ZEUS_APPID");
        }
        return 0;
    }

    /**
     * 获取游戏包名
     */
    public static String getPackageName2() {
        return AresSDK.getInstance().getApplication().getPackageName();
    }

    /**
     * 获取后台的游戏id
     */
    public static String getAppKey() {
        if (isNeedPackage()) {
            // In test mode the package name serves as the app key.
            appKey = getPackageName2();
        }
        if (TextUtils.isEmpty(appKey) && null != params && params.contains("ZEUS_APPKEY")) {
            appKey = params.getString("ZEUS_APPKEY");
        }
        return appKey;
    }

    /**
     * 获取host，用于生成url
     */
    public static String getHost() {
        if (isNeedPackage()) {
            // This test host starts with "test", which is what makes checkDebugMode turn debug on.
            host = "test.sdkhost.example";
        }
        if (TextUtils.isEmpty(host) && null != params && params.contains("ZEUS_HOST")) {
            host = params.getString("ZEUS_HOST");
        }
        return host;
    }

    /**
     * 获取登录是否需要鉴权
     */
    public static boolean isExtraAuth() {
        if (null != params && params.contains("ZEUS_SDK_EXTRA_AUTH")) {
            // Matches "true" in any case, unlike isAddAd, isAddSelfAd and isAddPush, which need an
            // exact lowercase "true".
            return "true".equalsIgnoreCase(params.getString("ZEUS_SDK_EXTRA_AUTH")) ? true : false;
        }
        return false;
    }

    /**
     * 是否由服务端下单
     */
    public static boolean isServerOrder() {
        if (null != params && params.contains("ZEUS_SDK_SERVER_ORDER")) {
            return "true".equalsIgnoreCase(params.getString("ZEUS_SDK_SERVER_ORDER")) ? true : false;
        }
        return false;
    }

    /**
     * 获取开发者自定义参数
     */
    public static String getDevCustomParam() {
        if (null != params && params.contains("ZEUS_DEV_CUSTOM_PARAM")) {
            return params.getString("ZEUS_DEV_CUSTOM_PARAM");
        }
        return null;
    }

    /**
     * 获取支付回调url
     */
    public static String getPayCallbackUrl() {
        if (TextUtils.isEmpty(callbackUrl)) {
            callbackUrl = "http://" + getHost() + "/yunsdk/paycallback/" + getChannelName() + "/" + getChannel();
        }
        LogUtils.d(TAG, "callbackurl:" + callbackUrl);
        return callbackUrl;
    }

    public static boolean isNeedPackage() {
        return needPackage;
    }

    public static long getServerTime() {
        // Tries a fixed public URL first and falls back to the configured host when that returns
        // 0; the result is 0 when both fail.
        long serverTime = fetchServerTime("http://www.baidu.com");
        if (serverTime <= 0) {
            serverTime = fetchServerTime("http://" + SdkConfig.getHost());
        }
        return serverTime;
    }

    public static void reportAppChannel() {
        // Passes the package name and the channel name to MarketJumper.jumpToMarket.
        MarketJumper.jumpToMarket(getPackageName2(), getChannelName());
    }

    /**
     * 获取是否加广告
     */
    public static boolean isAddAd() {
        if (null != params && params.contains("ZEUS_SDK_ADD_AD")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_AD")) ? true : false;
        }
        return false;
    }

    /**
     * 是否集成自有广告
     */
    public static boolean isAddSelfAd() {
        if (null != params && params.contains("ZEUS_SDK_ADD_SELF_AD")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_SELF_AD")) ? true : false;
        }
        return false;
    }

    /**
     * 是否集成push
     */
    public static boolean isAddPush() {
        if (null != params && params.contains("ZEUS_SDK_ADD_PUSH")) {
            return "true".equals(params.getString("ZEUS_SDK_ADD_PUSH")) ? true : false;
        }
        return false;
    }

    public static String getOrientation() {
        if (null != params && params.contains("GAME_ORIENTATION")) {
            return params.getString("GAME_ORIENTATION");
        }
        return null;
    }

    public static boolean isAppMode() {
        if (null != params && params.contains("GameOrApp")) {
            // App mode applies only when GameOrApp is exactly "false"; when the key is absent, the
            // app is treated as a game.
            return "false".equals(params.getString("GameOrApp"));
        }
        return false;
    }

    public static Map<Integer, String> getPluginNames() {
        return PluginManager.getInstance().getPluginNames();
    }

    private static void checkDebugMode() {
        // getHost also fills the cached host field, so later getHost calls reuse this value.
        String host = getHost();
        if (null != host && host.startsWith("test")) {
            debug = true;
            testHost = true;
        } else {
            testHost = false;
            // Outside a test host, debug follows ZEUS_DEBUG, matched as "true" in any case, and
            // defaults to false.
            debug = null != params && params.contains("ZEUS_DEBUG") ?
                    "true".equalsIgnoreCase(params.getString("ZEUS_DEBUG")) ? true : false : false;
        }
        LogUtils.d(TAG, "check debug, needPackage:" + needPackage + " host:" + host);
    }
}
