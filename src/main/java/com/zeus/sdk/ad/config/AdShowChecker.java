/*
 * Decides whether an ad of a given type may be shown for a named scene, using a server-loaded
 * AdConfig. loadAdConfig requests the config, and AdConfigCallback stores the result both in
 * adConfig and in preferences. canShowAd and canShowRewardAd first check the global switches in
 * AdSourceSelector, then restore adConfig from preferences if it is still null. The config lists
 * scenes per ad type, each with a percentage ratio. A matching scene passes when a random roll
 * from 0 to 99 falls below its ratio.
 */
package com.zeus.sdk.ad.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.config2.AdRequester;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class AdShowChecker {
    static final String TAG = "com.zeus.sdk.ad.a.a.b.a";

    /**
     * Shared by both checks; each call that finds a matching scene draws one number.
     */
    private Random random = new Random();
    /**
     * Package-private so AdConfigCallback can set it. It stays null until a load succeeds or a
     * saved copy is parsed.
     */
    AdConfig adConfig;

    /**
     * 加载广告配置
     */
    public final void loadAdConfig() {
        // Skips the request when packaging is needed or the network is unavailable, and logs
        // nothing in either case.
        if (PluginTools.isNeedPackage()) {
            return;
        }

        if (!PluginTools.isNetworkAvailable()) {
            return;
        }

        LogUtils.d(TAG, "Load " + PluginTools.getChannel() + " channel ad config.");

        String url = RequestProxy.getUrlByKey("load_ad_config");
        // An empty URL for "load_ad_config" means no request and no callback.
        if (!TextUtils.isEmpty(url)) {
            // 游戏appKey和渠道号参数
            url += "?appKey=" + URLEncoder.encode(PluginTools.getAresAppKey()) + "&channel="
                    + URLEncoder.encode(PluginTools.getChannel());
            AdRequester.requestAdConfig(url, new AdConfigCallback(this));
        }
    }

    /**
     * 得到是否可以展示广告
     */
    public final boolean canShowAd(AdType adType, String adSence) {
        // 开屏广告和退出场景的信息流广告使用激励广告开关，其余广告使用普通广告开关
        if (adType == AdType.SPLASH || (adType == AdType.NATIVE && "exit".equals(adSence))) {
            // The switch check runs before the null checks. A null adType therefore takes the else
            // branch and consults the normal ad switch first.
            if (!AdSourceSelector.canShowRewardAd()) {
                return false;
            }
        } else {
            if (!AdSourceSelector.canShowNormalAd()) {
                return false;
            }
        }

        if (adType == null) {
            CPDebugLogUtils.d("Can't show ad that ad type is null.");
            return false;
        }

        if (TextUtils.isEmpty(adSence)) {
            CPDebugLogUtils.d("Can't show ad that ad event is null.");
            return false;
        }

        // Restores the copy saved by AdConfigCallback, so a decision can be made before a load
        // completes in this run. The parsed object is kept for later calls.
        if (adConfig == null) {
            String configJSON = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(configJSON)) {
                adConfig = JSON.parseObject(configJSON, AdConfig.class);
            }
        }

        if (adConfig == null) {
            LogUtils.d(TAG, "Can't show ad,because no load ad config.");
            CPDebugLogUtils.d("Can't show ad,because no load ad config.");
            return false;
        }

        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "Can't show ad,because ad config is null.");
            CPDebugLogUtils.d("Can't show ad,because ad config is null.");
            return false;
        }

        boolean needShow = false;
        int ratio = 0;
        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> datas = null;
        // NATIVE and NATIVE_ICON share the stream list. Any type not listed leaves datas null,
        // which ends as "no config in server".
        switch (adType) {
            case SPLASH:
                datas = config.getSplash();
                break;
            case NATIVE:
            case NATIVE_ICON:
                datas = config.getStream();
                break;
            case BANNER:
                datas = config.getBanner();
                break;
            case INTERSTITIAL:
                datas = config.getInterstitial();
                break;
            case INTERSTITIAL_VIDEO:
                datas = config.getInterstitialVideo();
                break;
            case VIDEO:
                datas = config.getVideo();
                break;
            default:
                break;
        }

        // Only the first entry whose scene equals adSence counts; later duplicates are ignored.
        boolean hasInServer = false;
        if (datas != null && datas.size() > 0) {
            for (AdConfig.Config.EventType eventType : datas) {
                if (adSence.equals(eventType.getSence())) {
                    hasInServer = true;
                    ratio = eventType.getRatio();
                    // nextInt(100) yields 0 to 99, so ratio 30 passes on the values 0 to 29, which
                    // is 30%. A ratio of 0 or less never passes, and a ratio of 100 or more always
                    // passes.
                    int num = random.nextInt(100);
                    if (num < ratio) {
                        needShow = true;
                    }
                    break;
                }
            }
        }

        if (!hasInServer) {
            LogUtils.e(TAG, "Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adSence);
            CPDebugLogUtils.e("Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adSence);
        }

        // The logged percentage is the chance of missing; for example, ratio 30 logs "70% can't
        // show".
        if (hasInServer && !needShow) {
            LogUtils.w(TAG, (100 - ratio) + "% can't show ad:AdType=" + adType + ",AdEvent=" + adSence);
            CPDebugLogUtils.w((100 - ratio) + "% can't show ad:AdType=" + adType + ",AdEvent=" + adSence);
        }

        return needShow;
    }

    /**
     * 得到是否可以展示激励视频广告
     */
    public final boolean canShowRewardAd(AdType adType, String adSence) {
        // 根据广告中心的配置开关，确定是否可以加载激励视频广告
        if (AdSourceSelector.canShowRewardAd()) {
            // Unlike canShowAd, only the reward switch gates this check, and only the
            // INTERSTITIAL, INTERSTITIAL_VIDEO and VIDEO lists are consulted. Types such as
            // SPLASH, BANNER or NATIVE therefore always return false after logging "no config in
            // server".
            if (adType == null) {
                CPDebugLogUtils.d("Can't show ad that ad type is null.");
                return false;
            }

            if (TextUtils.isEmpty(adSence)) {
                CPDebugLogUtils.d("Can't show ad that ad event is null.");
                return false;
            }

            if (adConfig == null) {
                String configJSON = PluginTools.getFromPref("ad_config");
                if (!TextUtils.isEmpty(configJSON)) {
                    adConfig = JSON.parseObject(configJSON, AdConfig.class);
                }
            }

            if (adConfig == null) {
                LogUtils.d(TAG, "Can't show ad,because no load ad config.");
                CPDebugLogUtils.d("Can't show ad,because no load ad config.");
                return false;
            }

            if (adConfig.getData() == null) {
                LogUtils.d(TAG, "Can't show ad,because ad config is null.");
                CPDebugLogUtils.d("Can't show ad,because ad config is null.");
                return false;
            }

            boolean canShowRewardVideo = false;
            int ratio = 0;
            AdConfig.Config config = adConfig.getData();
            List<AdConfig.Config.EventType> datas = null;
            switch (adType) {
                case INTERSTITIAL:
                    datas = config.getInterstitial();
                    break;
                case INTERSTITIAL_VIDEO:
                    datas = config.getInterstitialVideo();
                    break;
                case VIDEO:
                    datas = config.getVideo();
                    break;
                default:
                    break;
            }

            boolean hasInServer = false;
            if (datas != null && datas.size() > 0) {
                for (AdConfig.Config.EventType eventType : datas) {
                    if (adSence.equals(eventType.getSence())) {
                        hasInServer = true;
                        ratio = eventType.getRatio();
                        // Same roll as canShowAd: with ratio 50 the values 0 to 49 pass.
                        int num = random.nextInt(100);
                        if (num < ratio) {
                            canShowRewardVideo = true;
                        }
                        break;
                    }
                }
            }

            if (!hasInServer) {
                LogUtils.e(TAG, "Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adSence);
                CPDebugLogUtils.e("Can't show ad that no config in server: AdType=" + adType + ",AdEvent=" + adSence);
            }

            if (hasInServer && !canShowRewardVideo) {
                LogUtils.w(TAG, (100 - ratio) + "% can't show ad:AdType=" + adType + ",AdEvent=" + adSence);
                CPDebugLogUtils.w((100 - ratio) + "% can't show ad:AdType=" + adType + ",AdEvent=" + adSence);
            }

            return canShowRewardVideo;
        }
        return false;
    }

}
