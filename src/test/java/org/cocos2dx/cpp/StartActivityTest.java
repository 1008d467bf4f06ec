package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zeus.core.ZeusSDK;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.login.account.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends GameHarness {

    /**
     * The splash must start AppActivity and finish itself.
     */
    private static void assertOpensGame(StartActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void applicationStartsSdkAndSplashOpensGameAfter3sIgnoringBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's Application is GameProxyApplication, and both SDK singletons hold that
        // same instance.
        assertTrue(app instanceof GameProxyApplication);
        assertSame(app, AresSDK.getInstance().getApplication());
        assertSame(app, ZeusSDK.getInstance().getContext());
        // the SDK's start (entry list from attach, StartupManager from create) signs in at the back end
        await("auto login", () -> !TextUtils.isEmpty(LoginApi.getToken(app)));

        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back, pressed and released, must leave the splash open.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        // The game opens at exactly 3000 ms of looper time: nothing by 2900 ms, then it opens
        // within the next 100 ms.
        run(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        run(100);
        assertOpensGame(splash);
    }

    @Test
    public void pauseBeforeSplashEndDelaysGameUntilResume() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // A pause 1 s in holds the game back even at 6 s, past the 3 s mark. Resume then opens it
        // at once, with no more looper time.
        run(1000);
        controller.pause();
        run(5000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertOpensGame(controller.get());
    }
}
