/*
 * Reads ad switches from remote config and chooses between channel ads and Hermes ads. The static
 * switch methods return config booleans, and the reward and normal switches also require the ad
 * plugin to be included. selectAdSource uses this instance's requested flags to repeat a source
 * when only that one has been requested. Otherwise it rolls against a Hermes percentage for the
 * current channel. The recommend ratios and the replaceable flags are each parsed from config into
 * static maps that are reused while they hold entries.
 */
package com.zeus.sdk.ad.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.control.AdSourceType;
import com.zeus.sdk.ad.core.control.channel.ChannelResolver;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdSourceSelector {
    private static final String TAG = "com.zeus.sdk.ad.a.a.b.f";

    public static boolean canShowRewardAd() {
        return canShowAdByKey("show_reward_ad");
    }

    public static boolean isHermesAdEnabled() {
        return ZeusConfig.getInstance().getBoolean("show_hermes_ad");
    }

    public static boolean shouldShowInterstitialWithoutVideo() {
        return ZeusConfig.getInstance().getBoolean("no_video_show_interstitial");
    }

    public static boolean canShowNormalAd() {
        return canShowAdByKey("show_normal_ad");
    }

    /**
     * Both the plugin's presence and the config flag must be true; an empty key returns false.
     */
    private static boolean canShowAdByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "canShowAd:" + key);
            boolean hasAdPlugin = PluginTools.isIncludeAd();
            boolean isCanShow = ZeusConfig.getInstance().getBoolean(key);
            if (hasAdPlugin && isCanShow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a channel name to a Hermes percentage, parsed from the "recommend_ratio" JSON array of
     * objects that each hold a channel and a ratio.
     */
    private static Map<String, Integer> recommendRatios = new HashMap<>();

    private static int getRecommendRatio() {
        // Refilled only while empty. Unusable config is therefore re-read on every call, and a
        // partial parse is kept.
        if (recommendRatios.size() == 0) {
            String strWeightList = ZeusConfig.getInstance().getString("recommend_ratio");
            if (!TextUtils.isEmpty(strWeightList)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(strWeightList);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                // A missing ratio stores null, and the lookup below turns that
                                // into 0.
                                Integer ratio = jsonObject.getInteger("ratio");
                                if (!TextUtils.isEmpty(channel)) {
                                    recommendRatios.put(channel, ratio);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Integer ratio = recommendRatios.get(ChannelResolver.getCurrentChannel());
        // A channel with no entry, or a null ratio, gives 0, which always selects channel ads.
        return ratio == null ? 0 : ratio;
    }

    private boolean channelAdRequested = false;

    private boolean hermesAdRequested = false;

    public final void setChannelAdRequested(boolean requested) {
        this.channelAdRequested = true;
    }

    public final void setHermesAdRequested(boolean requested) {
        this.hermesAdRequested = true;
    }


    /**
     * Returns CHANNEL_AD unless Hermes is both added to the SDK and enabled in config.
     */
    public final int selectAdSource() {
        if (ZeusSDK.getInstance().isAddHermesAd() && isHermesAdEnabled()) {
            // If exactly one source has been requested, that source is returned again without a
            // roll. When both or neither have been requested, the ratio decides.
            if (channelAdRequested && !hermesAdRequested) {
                CPDebugLogUtils.d("select channel ad.");
                return AdSourceType.CHANNEL_AD;
            }

            if (!channelAdRequested && hermesAdRequested) {
                CPDebugLogUtils.d("select hermes ad.");
                return AdSourceType.HERMES_AD;
            }

            int ratio = getRecommendRatio();
            LogUtils.d(TAG, "Recommend ratio:" + ratio);
            if (ratio == 0) {
                CPDebugLogUtils.d("select channel ad.");
                return AdSourceType.CHANNEL_AD;
            } else if (new Random().nextInt(100) + 1 <= ratio) {
                CPDebugLogUtils.d("select hermes ad.");
                AresAnalyticsAgent.onEvent("probability_hermes_ad");
                return AdSourceType.HERMES_AD;
            } else {
                CPDebugLogUtils.d("select channel ad.");
                AresAnalyticsAgent.onEvent("probability_channel_ad");
                return AdSourceType.CHANNEL_AD;
            }
        }

        CPDebugLogUtils.d("select channel ad.");
        return AdSourceType.CHANNEL_AD;
    }

    /**
     * Maps a channel name to a replaceable flag, parsed from the "show_replaceable_ad" JSON array.
     */
    private static Map<String, Boolean> replaceableChannels = new HashMap<>();

    public static boolean isReplaceableAd() {
        if (replaceableChannels.size() == 0) {
            String strWeightList = ZeusConfig.getInstance().getString("show_replaceable_ad");
            if (!TextUtils.isEmpty(strWeightList)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(strWeightList);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                Boolean replaceable = jsonObject.getBoolean("replaceable");
                                if (!TextUtils.isEmpty(channel)) {
                                    replaceableChannels.put(channel, replaceable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Boolean replaceable = replaceableChannels.get(ChannelResolver.getCurrentChannel());
        // A missing channel or a missing flag means false.
        return replaceable == null ? false : replaceable;
    }
}
