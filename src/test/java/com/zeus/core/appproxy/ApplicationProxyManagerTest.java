package com.zeus.core.appproxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zeus.core.api.base.IApplicationProxy;
import com.zeus.sdk.AresSDK;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationProxyManagerTest extends GameHarness {

    /**
     * The proxy is built by reflection from the class name, so it records into a static list the
     * test can read.
     */
    public static class Recorder implements IApplicationProxy {
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context base) { calls.add("attach"); }
        public void onProxyCreate(Application application) { calls.add("create"); }
        public void onProxyConfigurationChanged(Configuration config) { calls.add("configuration"); }
        public void onProxyLowMemory() { calls.add("lowMemory"); }
        public void onProxyTrimMemory(int level) { calls.add("trim " + level); }
        public void onProxyTerminate() { calls.add("terminate"); }
    }

    @Test
    public void proxyNamedInMetaDataGetsEachApplicationCallback() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // This must be the binary name: for a nested class, getName gives the form with '$'.
        metaData.putString("ZEUS_APPLICATION_PROXY_NAME", Recorder.class.getName());
        // The meta-data has to be in place before attachBaseContext, because the attach callback
        // is already expected from the proxy.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        // as GameProxyApplication: attachBaseContext can run only once on the app itself
        AresSDK.getInstance().attachBaseContext(app, app.getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        // TRIM_MEMORY_RUNNING_LOW is 10, hence "trim 10" in the expected list.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTerminate();

        // Each callback reaches the proxy once, in the order the application received it.
        assertEquals(List.of("attach", "create", "configuration", "lowMemory", "trim 10", "terminate"), Recorder.calls);
    }
}
