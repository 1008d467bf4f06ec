package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config.AdParamManager;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.ZeusBackend;

/** Issue 8: the game's ad calls through FennoTorSdk, AresAdSdk and the UC ads to the NGA stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AresAdSdkTest extends GameHarness {
    // ad position ids of load_ad_param2.json (the stand-in's data) and of the ad config asset's defaults
    private static final String SERVER_INTERSTITIAL = "1590200013";
    /**
     * These are position ids from the server's ad params. Ad views are found by them.
     */
    private static final String SERVER_BANNER = "1590200012";
    /**
     * This position comes from the asset's defaults and only shows when the server gives no
     * params.
     */
    private static final String ASSET_INTERSTITIAL = "1590128853";

    private Activity game;

    /** A fresh process: the ad singletons start empty, as they do when the game starts. */
    @Before
    public void startGame() {
        // Without these resets, ad state tied to an earlier test's activity would carry over.
        ReflectionHelpers.setStaticField(AresAdSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(ChannelCallbackHelper.class, "instance", null);
        // This is an empty map rather than null, because getAdParams reads from it.
        ReflectionHelpers.setStaticField(AdParamManager.class, "channelParams", new HashMap<>());
        game = launchGame();
    }

    /** The preload 3 s after start has fetched the ad config and the UC params. */
    private void adsLoaded() throws InterruptedException {
        // The preload starts 3 s after launch. run advances the clock so it fires.
        run(3000);
        await("ad config and UC params", () -> PluginTools.getFromPref("ad_config") != null
                && AdParamManager.getAdParams(AdChannel.UC_AD) != null);
    }

    private View adView(String posId) {
        ArrayList<View> found = new ArrayList<>();
        // Each ad view carries "nga_ad_" plus its position id as content description.
        game.getWindow().getDecorView().findViewsWithText(found, "nga_ad_" + posId, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // null means no view with that position is attached.
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> gameGot() {
        return ShadowFennoTorSdk.calls();
    }

    @Test
    public void rewardVideoThenInterstitialAndTheCache() throws Exception {
        adsLoaded();
        await("a cached video", () -> {
            // This polls until a video is cached, which is answered as HasCallBack(1,5).
            FennoTorSdk.hasRewardAd("main");
            return gameGot().contains("HasCallBack(1,5)");
        });
        // Clears the earlier HasCallBack answers so the list starts at the video.
        ShadowFennoTorSdk.reset();
        FennoTorSdk.showExcitationVideo("main");
        // run(0) runs the tasks already posted, which is how the callbacks get delivered.
        run(0);
        assertEquals(List.of("VideoCallBack(1,1)"), gameGot());

        FennoTorSdk.showInterstitial("main");
        assertTrue(adView(SERVER_INTERSTITIAL).isShown());
        FennoTorSdk.closeAd(3);
        // closeAd(3) removes the interstitial view from the window.
        assertNull(adView(SERVER_INTERSTITIAL));
        // the video played and the interstitial closed: neither is cached until they load again
        FennoTorSdk.hasRewardAd("main");
        run(0);
        assertEquals(List.of("VideoCallBack(1,1)", "VideoCallBack(0,0)", "HasCallBack(0,0)"), gameGot());
    }

    @Test
    public void clickOnRewardInterstitialRewards() throws Exception {
        adsLoaded();
        FennoTorSdk.showExcitationInterstitial("main");
        run(0);
        // Showing a reward interstitial gives nothing yet. Only a click on it rewards.
        assertTrue(gameGot().isEmpty());
        adView(SERVER_INTERSTITIAL).performClick();
        run(0);
        assertEquals(List.of("VideoCallBack(1,1)"), gameGot());
    }

    @Test
    public void assetDefaultsWhenServerHasNoParams() throws Exception {
        // The params fetch fails once, so the UC_AD params stay null and the asset's position is
        // used.
        ZeusBackend.get().failNext("load_ad_param2", 500);
        run(3000);
        await("ad config", () -> PluginTools.getFromPref("ad_config") != null);
        // Without server params, AdParamManager holds nothing for UC_AD.
        assertNull(AdParamManager.getAdParams(AdChannel.UC_AD));
        FennoTorSdk.showInterstitial("main");
        run(0);
        assertTrue(adView(ASSET_INTERSTITIAL).isShown());
    }

    @Test
    public void bannerAtBottomUntilClosed() throws Exception {
        adsLoaded();
        FennoTorSdk.showBanner("main");
        run(0);
        View banner = adView(SERVER_BANNER);
        assertTrue(banner.isShown());
        FrameLayout container = (FrameLayout) banner.getParent();
        // The banner sits in its own bottom-aligned container, added directly to the content view.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(game.findViewById(android.R.id.content), container.getParent());
        FennoTorSdk.closeAd(2);
        run(0);
        // closeAd(2) detaches the whole container, not just the banner.
        assertNull(container.getParent());
        assertNull(adView(SERVER_BANNER));
    }

    @Test
    public void nothingShowsOffConfigOrOffline() throws Exception {
        adsLoaded();
        // This count is the baseline. No show call below may add a view.
        int onScreen = ((FrameLayout) game.findViewById(android.R.id.content)).getChildCount();
        // "level_end" is not enabled in the config: shows stay silent and hasRewardAd answers 0.
        FennoTorSdk.showInterstitial("level_end");
        FennoTorSdk.showBanner("level_end");
        FennoTorSdk.showExcitationVideo("level_end");
        FennoTorSdk.hasRewardAd("level_end");
        run(0);
        // A null active network makes the device read as offline, so "main" gets nothing either.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FennoTorSdk.showInterstitial("main");
        FennoTorSdk.showBanner("main");
        FennoTorSdk.showExcitationVideo("main");
        FennoTorSdk.hasRewardAd("main");
        run(0);
        // Only the two hasRewardAd calls answer. Show calls that do nothing send no callback.
        assertEquals(List.of("HasCallBack(0,0)", "HasCallBack(0,0)"), gameGot());
        assertEquals(onScreen, ((FrameLayout) game.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void noNativeAdAndExitGoesToGameOut() throws Exception {
        adsLoaded();
        assertFalse(FennoTorSdk.hasNative("main"));
        // With no native ad available, "isexit" falls back to the exit confirmation dialog.
        FennoTorSdk.showNative(0, "isexit");
        run(0);
        assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
