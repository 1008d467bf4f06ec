/*
 * Fetches per-channel ad parameters, an app id and placement ids, from a server and resolves them
 * for callers. loadAdParams builds the request URL, and AdParamCallback fills the shared static
 * channelParams cache plus a copy in preferences. getAdParams looks a channel up in priority
 * order: first the extra parameters from remote config for the current channel name, then the
 * in-memory cache, then the saved JSON, which it caches. The extra parameters are parsed from
 * config into extraChannelParams and reused on later calls.
 */
package com.zeus.sdk.ad.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config2.AdRequester;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.module.ExtraAdParam;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SharedPrefsHelper;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdParamManager {
    static final String TAG = "com.zeus.sdk.ad.a.a.b.d";

    /**
     * Static, so it is shared by every instance. AdParamCallback writes it on success, and
     * getAdParams writes it after a preferences hit. Each value uses the key names produced by
     * toParamMap.
     */
    static Map<AdChannel, Map<String, String>> channelParams = new HashMap<>(2);

    /**
     * Returns without a request when packaging is needed, the network is down, the channel is null
     * or NONE, or the channel is HERMES_AD. Otherwise the result arrives later through
     * AdParamCallback.
     */
    public final void loadAdParams(final AdChannel adChannel) {
        if (PluginTools.isNeedPackage()) {
            return;
        }

        if (!PluginTools.isNetworkAvailable()) {
            return;
        }

        if (adChannel == null || adChannel == AdChannel.NONE) {
            return;
        }

        if (adChannel == AdChannel.HERMES_AD) {
            // Hermes 广告不从服务端加载参数
            return;
        }

        LogUtils.d(TAG, "load " + PluginTools.getChannel() + " channel's " + adChannel + " ad params");

        // An empty URL for "load_ad_param2" skips the request entirely, so no callback ever fires.
        String url = RequestProxy.getUrlByKey("load_ad_param2");
        if (!TextUtils.isEmpty(url)) {
            // "v1" is used only when there is no default params map. If the map exists but has no
            // "adParamVersion", platformVersion becomes null and the bare URL is sent without a
            // query string.
            String platformVersion = "v1";
            Map<String, String> adParams = PluginTools.getDefaultAdParams(adChannel);
            if (adParams != null) {
                platformVersion = adParams.get("adParamVersion");
            }

            // Each value is URL-encoded, so spaces or '&' in the app key or channel cannot break
            // the query, which takes the form ?appKey=..&channel=..&adChannel=..&platVersion=v1.
            if (!TextUtils.isEmpty(platformVersion)) {
                // 游戏appKey、渠道号、广告渠道参数以及广告渠道版本号
                url += "?appKey=" + URLEncoder.encode(PluginTools.getAresAppKey()) + "&channel="
                        + URLEncoder.encode(PluginTools.getChannel()) + "&adChannel="
                        + URLEncoder.encode(adChannel.getValue()) + "&platVersion="
                        + URLEncoder.encode(platformVersion);
            }

            // The callback captures adChannel, so the response is stored under the channel that
            // was requested.
            AdRequester.requestAdParams(url, new AdParamCallback(this, adChannel));
        }
    }

    /**
     * Maps the server's field names to the fixed keys the ad code reads. A null input gives null;
     * otherwise there are always nine entries, and a null getter result becomes a null value
     * rather than a missing key.
     */
    static Map<String, String> toParamMap(AdParam.Param adParam) {
        if (adParam != null) {
            Map<String, String> adParams = new HashMap<>();

            adParams.put("adAppId", adParam.getCpAppId());
            adParams.put("splashPosId", adParam.getSplashId());
            adParams.put("splashAdTitle", adParam.getSplashTitle());
            adParams.put("splashAdDesc", adParam.getSplashDesc());
            adParams.put("bannerPosId", adParam.getBannerId());
            adParams.put("interstitialPosId", adParam.getInterstitialId());
            adParams.put("interstitialVideoPosId", adParam.getInterstitialVideoId());
            adParams.put("videoPosId", adParam.getVideoId());
            adParams.put("nativePosId", adParam.getNativeId());
            return adParams;
        }
        return null;
    }

    /**
     * Returns null for a null or NONE channel, and also when no source has parameters for the
     * channel.
     */
    public static Map<String, String> getAdParams(AdChannel adChannel) {
        if (adChannel != null && adChannel != AdChannel.NONE) {
            Map<String, String> params = null;
            // Extra parameters from config take precedence over server-loaded ones whenever both
            // exist for the channel.
            Map<AdChannel, Map<String, String>> extraParams = getExtraAdParams();
            if (extraParams != null) {
                params = extraParams.get(adChannel);
            }

            if (params == null && channelParams != null) {
                params = channelParams.get(adChannel);
            }

            // Reached only on a cache miss. After a successful parse the map is cached, so later
            // calls for this channel skip preferences.
            if (params == null) {
                String key = "ad_param_" + adChannel.getValue();
                String adParamJSON = SharedPrefsHelper.getString(PluginTools.getApplication(), key);
                if (!TextUtils.isEmpty(adParamJSON)) {
                    // The stored JSON is the whole AdParam written by AdParamCallback, and only
                    // its data part becomes the map.
                    AdParam adParam = JSON.parseObject(adParamJSON, AdParam.class);
                    if (adParam != null) {
                        params = toParamMap(adParam.getData());
                    }
                }

                if (channelParams != null && params != null) {
                    channelParams.put(adChannel, params);
                }
            }

            return params;
        }
        return null;
    }

    // 按渠道名称缓存的额外广告参数
    private static Map<String, Map<AdChannel, Map<String, String>>> extraChannelParams = new HashMap<>(1);

    private static Map<AdChannel, Map<String, String>> getExtraAdParams() {
        // Parsing runs only while the map is empty. If config holds nothing usable it is re-read
        // on every call, and once any channel is stored it is not read again.
        if (extraChannelParams.size() == 0) {
            String jsonStr = ZeusConfig.getInstance().getString("extra_ad_params");
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    List<ExtraAdParam> dataList = JSON.parseArray(jsonStr, ExtraAdParam.class);
                    if (dataList != null && dataList.size() > 0) {
                        for (ExtraAdParam extraAdParam : dataList) {
                            if (extraAdParam != null) {
                                String channel = extraAdParam.getChannel();
                                if (!TextUtils.isEmpty(channel)) {
                                    // An existing map is reused for a repeated channel, so
                                    // duplicate entries merge, and later ad channel entries
                                    // overwrite earlier ones.
                                    Map<AdChannel, Map<String, String>> adParamMap = extraChannelParams.get(channel);
                                    if (adParamMap == null) {
                                        adParamMap = new HashMap<>(1);
                                    }

                                    List<AdParam.Param> paramList = extraAdParam.getParams();
                                    if (paramList != null && paramList.size() > 0) {
                                        for (AdParam.Param adParam : paramList) {
                                            String adChannelStr = adParam.getAdChannel();
                                            if (!TextUtils.isEmpty(adChannelStr)) {
                                                AdChannel adChannel = AdChannel.getAdChannel(adChannelStr);
                                                // Ad channel strings that resolve to null or NONE
                                                // are skipped, not stored.
                                                if (adChannel == null || adChannel == AdChannel.NONE) {
                                                    continue;
                                                }

                                                Map<String, String> adParams = toParamMap(adParam);
                                                if (adParams != null) {
                                                    adParamMap.put(adChannel, adParams);
                                                }
                                            }
                                        }
                                    }

                                    // Stored even when no param was valid. The resulting empty map
                                    // still makes extraChannelParams non-empty, which stops
                                    // reparsing, and getAdParams then falls through to its other
                                    // sources.
                                    extraChannelParams.put(channel, adParamMap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Builds the lookup key; for example, channel "abc" with acid "7" gives "abc_7". An empty
        // acid leaves the channel name alone.
        String channel = ZeusSDK.getInstance().getChannelName();
        if (!TextUtils.isEmpty(channel)) {
            String sid = ZeusSDK.getInstance().getAcid();
            if (!TextUtils.isEmpty(sid)) {
                channel += ("_" + sid);
            }
        }
        return extraChannelParams.get(channel);
    }
}
