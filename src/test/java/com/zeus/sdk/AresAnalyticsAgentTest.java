package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fennotor.FennoTorSdk;
import com.zeus.core.config.ConfigLoader;
import com.zeus.sdk.plugin.defaults.NoOpAnalytics;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AresAnalyticsAgentTest extends GameHarness {
    /**
     * The plugin instance is created from its class name, so it records into this static list.
     */
    static final List<String> calls = new ArrayList<>();

    /** The analytics plugin the test names in the meta-data. */
    public static class Recorder extends NoOpAnalytics {
        @Override
        public void onEvent(Context context, String id) {
            calls.add("onEvent " + id);
        }

        @Override
        public void startLevel(String level) {
            calls.add("startLevel " + level);
        }
    }

    @Test
    public void umCallsReachTheNamedAnalyticsPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("ZEUS_PLUGIN_4", Recorder.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The plugin named in the meta-data only takes effect after ConfigLoader reads it again.
        ConfigLoader.init(app);
        // The first argument picks the plugin method, so this call lands in onEvent with
        // "shop_open".
        FennoTorSdk.UMUserAgent("onEvent", "shop_open", 0, 0, 0);
        FennoTorSdk.UMStartLevel("12");
        assertEquals(List.of("onEvent shop_open", "startLevel 12"), calls);
    }
}
