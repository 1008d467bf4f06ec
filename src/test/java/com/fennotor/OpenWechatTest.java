package com.fennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenWechatTest extends GameHarness {

    @Test
    public void openWechatCopiesTheOrderAndStartsWechat() {
        AppActivity game = launchGame();
        // The order id is copied to the clipboard before WeChat is started, so the user can paste
        // it there.
        FennoTorSdk.openWechat("A1");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent wechat = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
        assertTrue(wechat.hasCategory(Intent.CATEGORY_LAUNCHER));
        // WeChat is started by an explicit launcher component, not by resolving an intent.
        assertEquals("com.tencent.mm/.ui.LauncherUI", wechat.getComponent().flattenToShortString());
    }

    @Test
    public void openWechatWithoutWechatInstalledKeepsTheGameRunning() {
        AppActivity game = launchGame();
        // no com.tencent.mm on this device: an explicit start of its activity finds none
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Under checkActivities(true), starting an activity that is not installed throws
        // ActivityNotFoundException. The test passes only if openWechat handles it.
        FennoTorSdk.openWechat("A2");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        // The copy to the clipboard still takes effect when WeChat cannot be started.
        assertEquals("A2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
