package com.zeus.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.core.cache.ZeusCache;
import com.zeus.sdk.login.account.LoginApi;

import org.cocos2dx.cpp.GameHarness;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The game asks FennoTorSdk.isOpen; the answers come from the stand-in's remote config. */
@RunWith(RobolectricTestRunner.class)
public class SwitchManagerTest extends GameHarness {

    /**
     * Until the remote config is cached under config_remote_data, isOpen answers would not come
     * from it.
     */
    private static void awaitRemoteConfig() throws InterruptedException {
        await("the remote config", () -> !ZeusCache.getInstance().getString("config_remote_data").isEmpty());
    }

    @After
    public void forgetOpenAll() throws Exception {
        // SwitchManager keeps "open all" in a static once read; the next test starts a fresh app
        Field openAll = SwitchManager.class.getDeclaredField("openAll");
        openAll.setAccessible(true);
        openAll.set(null, false);
    }

    @Test
    public void isOpenAnswersFromRemoteConfig() throws Exception {
        launchGame();
        awaitRemoteConfig();
        // showMarket: off by default, on for channel uc; removead: on (not blacklisted) and ads can show
        FennoTorSdk.isOpen("showMarket");
        FennoTorSdk.isOpen("show_hermes_ad");
        FennoTorSdk.isOpen("removead");
        // Each answer is the switch name and 1 for open or 0 for closed.
        assertEquals(Arrays.asList("isOpenCallBack(showMarket,1)", "isOpenCallBack(show_hermes_ad,0)",
                "isOpenCallBack(removead,1)"), ShadowFennoTorSdk.calls());
    }

    @Test
    public void redeemCodeOpenAllOpensEverySwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launchGame();
        awaitRemoteConfig();
        // The redemption code is only sent once the login has produced a token.
        await("login", () -> !TextUtils.isEmpty(LoginApi.getToken(app)));
        FennoTorSdk.isOpen("show_hermes_ad");
        FennoTorSdk.useRedemptionCode("OPENALL00001");
        // This cache flag is what the next isOpen call reads, so the test waits until it is set
        // before asking again.
        await("open all", () -> ZeusCache.getInstance().getBoolean("core_open_all_switch"));
        FennoTorSdk.isOpen("show_hermes_ad");
        // open_all is no product: the game gets no DataCallback
        assertEquals(Arrays.asList("isOpenCallBack(show_hermes_ad,0)", "isOpenCallBack(show_hermes_ad,1)"),
                ShadowFennoTorSdk.calls());
    }
}
