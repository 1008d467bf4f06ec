package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zeus.core.ZeusSDK;
import com.zeus.core.config.ConfigLoader;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest extends GameHarness {

    @Test
    public void packagedConfigGivesUcChannelWithItsAppKeyAndHost() throws Exception {
        clearDerivedValues(); // computed again from what this start loaded
        // The packaged config is found, so the SDK is not in need-package mode.
        assertFalse(SdkConfig.isNeedPackage());
        assertFalse(ConfigLoader.getNeedPackage());
        assertEquals("uc", SdkConfig.getChannelName());
        assertEquals("uc", ZeusSDK.getInstance().getChannelName());
        assertEquals("5cd6fc75ebdaa29a", ZeusSDK.getInstance().getAppKey());
        // SdkConfig and ConfigLoader must agree on the host taken from the packaged config.
        assertEquals("localhost:18765", SdkConfig.getHost());
        assertEquals("localhost:18765", ConfigLoader.getHost());
        assertEquals("v1", SdkConfig.getAdConfig().get("uc").get("adParamVersion"));
    }

    @Test
    public void withoutPackagedConfigRunsInTestMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system assets lack the packaged config, which is how an APK without it looks.
        ContextWrapper noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            ConfigLoader.init(noAssets);
            SdkConfig.init(noAssets);
            assertTrue(SdkConfig.isNeedPackage());
            assertTrue(ConfigLoader.getNeedPackage());
            assertEquals("test", ZeusSDK.getInstance().getChannelName());
            // In test mode the app key falls back to the package name and the channel to 0.
            assertEquals(app.getPackageName(), SdkConfig.getAppKey());
            assertEquals(0, SdkConfig.getChannel());
            assertTrue(ZeusSDK.getInstance().isTestEnv());
        } finally {
            // the values derived in test mode stay cached in statics: later tests need the packaged ones
            clearDerivedValues();
            ConfigLoader.init(app);
            SdkConfig.init(app);
        }
    }

    @Test
    public void apkChannelIsTheNumberAfterTheMarkerPrefix() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // The channel is encoded in an entry name: the number after "Zeus_Channel_", here 5.
            zip.putNextEntry(new ZipEntry("META-INF/Zeus_Channel_5"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // A copy leaves the real application info untouched. sourceDir points the reader at the
        // temp zip.
        ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        info.sourceDir = apk.getPath();
        ContextWrapper channelApk = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
        // apkChannel keeps the first value read, so it is reset afterwards to keep 5 from leaking
        // into later tests.
        Field cached = SdkConfig.class.getDeclaredField("apkChannel");
        cached.setAccessible(true);
        try {
            assertEquals(5, SdkConfig.getApkChannel(channelApk));
        } finally {
            cached.set(null, 0);
        }
    }

    private static void clearDerivedValues() throws Exception {
        // These names must match SdkConfig's static fields. The int ones get 0 and the rest "".
        for (String name : new String[]{"appKey", "host", "channelName", "callbackUrl", "channel"}) {
            Field field = SdkConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? (Object) 0 : "");
        }
        Field host = ConfigLoader.class.getDeclaredField("host");
        host.setAccessible(true);
        host.set(null, "");
    }
}
