package com.zeus.core.appmarket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.util.AppSignatures;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.SDKParams;

import java.util.HashMap;
import java.util.Map;

public class MarketJumper {
    private static final String logTag = "com.zeus.core.b.d.a";

    // cached after the first found market; later checks skip the lookup
    private static boolean marketInstalled = false;

    /**
     * Maps channel name to market package; several channel variants share one package, and an
     * unlisted channel yields null, which leads to the search fallback.
     */
    private static Map<String, String> marketPackages = new HashMap<>();

    static {
        marketPackages.put("oppo", "com.oppo.market");
        marketPackages.put("huawei", "com.huawei.appmarket");
        marketPackages.put("jinli", "gn.com.android.gamehall");
        marketPackages.put("jinlionline", "gn.com.android.gamehall");
        marketPackages.put("meizu", "com.meizu.mstore");
        marketPackages.put("meizusingle", "com.meizu.mstore");
        marketPackages.put("uc", "cn.ninegame.gamemanager");
        marketPackages.put("ucsingle", "cn.ninegame.gamemanager");
        marketPackages.put("vivo", "com.bbk.appstore");
        marketPackages.put("vivoonline", "com.bbk.appstore");
        marketPackages.put("xiaomi", "com.xiaomi.market");
        marketPackages.put("ysdk", "com.tencent.android.qqdownloader");
        marketPackages.put("lenovosingle", "com.lenovo.leos.appstore");
        marketPackages.put("baidu", "com.baidu.appsearch");
        marketPackages.put("baidusingle", "com.baidu.appsearch");
        marketPackages.put("qihoo", "com.qihoo.appstore");
        marketPackages.put("qihoosingle", "com.qihoo.appstore");
        marketPackages.put("samsung", "com.sec.android.app.samsungapps");
        marketPackages.put("nubia", "cn.nubia.neostore");
        marketPackages.put("nubiasingle", "cn.nubia.neostore");
        marketPackages.put("meitu", "com.android.meitu.appstore");
        marketPackages.put("letv", "com.letv.games");
    }

    /**
     * An empty appId returns without doing anything; every exception, such as
     * ActivityNotFoundException when no activity resolves the intent, is logged and swallowed.
     */
    public static void jumpToMarket(String appId, String channel) {
        LogUtils.d(logTag, "Jump to " + channel + " app market.");
        try {
            if (TextUtils.isEmpty(appId)) return;
            Context context = ZeusSDK.getInstance().getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            // The package lookup only runs when SdkConfig.isNeedPackage() is false; otherwise the
            // search URI below is always used.
            if (!SdkConfig.isNeedPackage()) {
                String packageName = marketPackages.get(channel);
                // These two channel names are not in the map, so packageName starts as null; three
                // pairs of values of an SDK param pick a package, and any other value keeps null.
                if ("iapppay".equals(channel) || "iapppayonline".equals(channel)) {
                    SDKParams params = AresSDK.getInstance().getSDKParams();
                    String aid = "";
                    if (params != null) {
                        aid = params.getString("IAppPay_Acid");
                    }
                    if ("513167".equals(aid) || "523027".equals(aid)) {
                        packageName = "com.gionee.aora.market";
                    } else if ("513170".equals(aid) || "521639".equals(aid)) {
                        packageName = "com.smartisan.appstore";
                    } else if ("513169".equals(aid) || "518897".equals(aid)) {
                        packageName = "com.taptap";
                    }
                }
                if (!TextUtils.isEmpty(packageName)) {
                    if (isPackageInstalled(context, packageName)) {
                        uri = Uri.parse("market://details?id=" + appId);
                        intent.setPackage(packageName);
                    }
                }
            }

            // Reached when isNeedPackage is true, the channel has no package, or the market is
            // missing.
            if (uri == null) {
                String signature = AppSignatures.getSignature(context);
                String packages = "market://search?q=" + signature;
                uri = Uri.parse(packages);
            }

            // Replaces the prepared intent, discarding any setPackage, whatever isNeedPackage
            // says.
            if ("samsung".equals(channel)) {
                intent = new Intent();
                String samsungUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId="
                        + appId;
                uri = Uri.parse(samsungUrl);
                intent.setClassName("com.sec.android.app.samsungapps",
                        "com.sec.android.app.samsungapps.Main");
                intent.setData(uri);
            } else {
                intent.setData(uri);
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != context) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "Exception:", e);
        }
    }

    /**
     * Returns false for a null context or PackageManager, and when getPackageInfo throws
     * NameNotFoundException; a false result is looked up again on the next call.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (!marketInstalled) {
            PackageInfo packageInfo = null;
            try {
                if (context != null) {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        packageInfo = packageManager.getPackageInfo(packageName, 0);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d(logTag, "NameNotFoundException", e);
            }
            marketInstalled = packageInfo != null;
        }
        return marketInstalled;
    }
}
