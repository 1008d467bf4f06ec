package com.zeus.sdk.ad.module;

import java.util.List;

// answer of load_ad_config: {"success":true,"data":{"video":[{"sence":"main","ratio":100}],...}}
public class AdConfig {
    public boolean success;
    /**
     * This is null when the answer has no data. Check isSuccess and data before reading the lists.
     */
    public Config data;

    public boolean isSuccess() {
        return success;
    }

    public Config getData() {
        return data;
    }

    // per ad type, the scenes the ad may show in and the percent chance it shows there
    public static class Config {
        public List<EventType> splash;
        public List<EventType> stream;
        public List<EventType> banner;
        public List<EventType> interstitial;
        public List<EventType> interstitialVideo;
        public List<EventType> video;

        public List<EventType> getSplash() {
            return splash;
        }

        public List<EventType> getStream() {
            return stream;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public List<EventType> getInterstitialVideo() {
            return interstitialVideo;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public static class EventType {
            /**
             * "sence" is spelled as the JSON key is. Keep the field name in step with that key.
             */
            public String sence;
            public int ratio;

            public String getSence() {
                return sence;
            }

            public int getRatio() {
                return ratio;
            }
        }
    }
}
