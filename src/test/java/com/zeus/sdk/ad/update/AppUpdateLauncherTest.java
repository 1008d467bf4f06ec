package com.zeus.sdk.ad.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.activity.AppUpdateActivity;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateLauncherTest extends GameHarness {

    @Test
    public void launchOpensUpdateScreenOnceAndItsButtonGoesToMarket() {
        AppActivity game = launchGame();
        AppUpdateLauncher.launch();
        // The second launch must not start another screen.
        AppUpdateLauncher.launch();
        Intent update = shadowOf(game).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        // null here proves only one activity was started.
        assertNull(shadowOf(game).getNextStartedActivity());

        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The market intent starts from the application context, so it is read from the
        // application's shadow.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getScheme());
    }
}
