package com.zeus.sdk.ad.config;

import com.zeus.core.cache.ZeusCache;

public class SplashReadyChecker {
    // until the first ad config has come (AdConfigCallback marks it), the splash need not wait for its scenes
    public static boolean isReady() {
        // A missing key reads as false, so a fresh install counts as ready.
        return !ZeusCache.getInstance().getBoolean("ads_has_ad_config");
    }
}
