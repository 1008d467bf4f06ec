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

@RunWith(RobolectricTestRunner.class)
public class OpenWechatTest extends GameHarness {

    @Test
    public void openWechatCopiesTheOrderAndStartsWechat() {
        AppActivity game = launchGame();
        FennoTorSdk.openWechat("A1");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        assertEquals("A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent wechat = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
        assertTrue(wechat.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("com.tencent.mm/.ui.LauncherUI", wechat.getComponent().flattenToShortString());
    }
}
