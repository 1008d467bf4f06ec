package com.zeus.core.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.sdk.tools.SdkTools;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentRewardManagerTest extends GameHarness {

    @Test
    public void gotoMarketRewardsOnlyAfterMoreThan6sAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "cn.ninegame.gamemanager"; // UC's market app
        // With this package installed, the market intent is addressed to it, which is checked
        // below.
        shadowOf(app.getPackageManager()).installPackage(market);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // gotoMarket only acts once the showMarket switch is on, and that switch comes from the
        // fetched remote config.
        await("showMarket from the remote config", () -> SdkTools.swichState("showMarket"));

        FennoTorSdk.gotoMarket();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        assertEquals(market.packageName, intent.getPackage());
        // Only these 2 s count as away. The 6 s after resume must not push the total past the
        // threshold.
        game.pause();
        run(2000);
        game.resume();
        run(6000);
        assertTrue(ShadowFennoTorSdk.calls().isEmpty());

        FennoTorSdk.gotoMarket();
        // 7 s paused is over 6 s, so the callback arrives once the game resumes.
        game.pause();
        run(7000);
        game.resume();
        run(1000);
        assertEquals(List.of("gotoMarketCallBack()"), ShadowFennoTorSdk.calls());
    }
}
