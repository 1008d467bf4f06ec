package com.zeus.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.core.config.ConfigLoader;
import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest extends GameHarness {
    /**
     * The plugin is created by PushManager from its class name, so init reports back through a
     * static.
     */
    static Activity initWith;

    /** The push plugin the test names in the meta-data. */
    public static class TestPush implements IPush {
        public void init(Activity activity) {
            initWith = activity;
        }

        public void setPushListener(OnPushListener listener) {
        }

        public void disablePush() {
        }

        public void enablePush() {
        }

        public PushChannel getPushChannel() {
            return null;
        }

        public void destroy() {
        }
    }

    @Test
    public void initLoadsOnlyANamedPushPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With no meta-data naming a plugin, no push plugin loads and the channel is NONE.
        PushManager.getInstance().init(activity);
        assertEquals(PushChannel.NONE, PushManager.getInstance().getPushChannel());

        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // PushManager looks for its plugin class under this meta-data key.
        meta.putString("ZEUS_PLUGIN_5", TestPush.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The meta-data is read again here. Without this, PushManager would still see the config
        // loaded before it was set.
        ConfigLoader.init(app);
        PushManager.getInstance().init(activity);
        assertSame(activity, initWith);
    }
}
