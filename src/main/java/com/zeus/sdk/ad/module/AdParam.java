package com.zeus.sdk.ad.module;

// answer of load_ad_param2: {"success":true,"data":{"adChannel":"uc","cpAppId":"..","videoId":"..",...}}
public class AdParam {
    /**
     * The field names are the JSON keys of the answer shown above. Renaming a field keeps that key
     * from reaching it.
     */
    public boolean success;
    public Param data;

    /**
     * The getters return the fields as they are, with no defaults. Check isSuccess before reading
     * getData.
     */
    public boolean isSuccess() {
        return success;
    }

    public Param getData() {
        return data;
    }

    // one ad channel's app id and ad position ids
    public static class Param {
        /**
         * Any of these ids may be null. adChannel tells which ad channel the ids below belong to.
         */
        public String adChannel;
        public String cpAppId;
        public String splashId;
        public String splashTitle;
        public String splashDesc;
        public String bannerId;
        public String interstitialId;
        public String interstitialVideoId;
        public String videoId;
        public String nativeId;

        public String getAdChannel() {
            return adChannel;
        }

        public String getCpAppId() {
            return cpAppId;
        }

        public String getSplashId() {
            return splashId;
        }

        public String getSplashTitle() {
            return splashTitle;
        }

        public String getSplashDesc() {
            return splashDesc;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getInterstitialVideoId() {
            return interstitialVideoId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getNativeId() {
            return nativeId;
        }
    }
}
