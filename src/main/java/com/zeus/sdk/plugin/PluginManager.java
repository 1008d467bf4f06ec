package com.zeus.sdk.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zeus.core.config.ConfigLoader;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.plugin.defaults.DefaultUser;
import com.zeus.sdk.plugin.defaults.NoOpAnalytics;
import com.zeus.sdk.plugin.ifc.IAnalytics;
import com.zeus.sdk.plugin.ifc.IUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件类名(按插件类型)。meta-data ZEUS_PLUGIN_&lt;类型&gt; 指定类名，未指定的用 defaults 包中的默认插件
 */
public class PluginManager {

    private static final String TAG = "com.zeus.sdk.d.a";

    /**
     * These match the digits after ZEUS_PLUGIN_ in meta-data, so ZEUS_PLUGIN_1 names the user
     * plugin.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_ANALYTICS = 4;

    private static final String META_PREFIX = "ZEUS_PLUGIN_";

    private static PluginManager instance;

    private final Map<Integer, String> pluginNames = new HashMap<>();
    private IUser userPlugin;
    private IAnalytics analyticsPlugin;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Clears the cached plugins, so a second init reloads them from the new names.
        pluginNames.clear();
        userPlugin = null;
        analyticsPlugin = null;
        // The defaults go in first so that meta-data entries override them.
        pluginNames.put(TYPE_USER, DefaultUser.class.getName());
        pluginNames.put(TYPE_ANALYTICS, NoOpAnalytics.class.getName());
        Bundle metaData = ConfigLoader.getMetaData();
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // A key without the prefix gives an empty type and is skipped. ZEUS_PLUGIN_4 gives
                // 4, while ZEUS_PLUGIN_X is skipped.
                String type = key.startsWith(META_PREFIX) ? key.substring(META_PREFIX.length()) : "";
                if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                    pluginNames.put(Integer.valueOf(type), metaData.getString(key));
                }
            }
        }
    }

    public Map<Integer, String> getPluginNames() {
        return pluginNames;
    }

    public IUser getUserPlugin() {
        if (userPlugin == null) {
            // A missing class, or one that is not an IUser, falls back to DefaultUser, so this
            // never returns null.
            userPlugin = load(TYPE_USER) instanceof IUser user ? user : new DefaultUser();
        }
        return userPlugin;
    }

    public IAnalytics getAnalyticsPlugin() {
        if (analyticsPlugin == null) {
            analyticsPlugin = load(TYPE_ANALYTICS) instanceof IAnalytics analytics ? analytics : new NoOpAnalytics();
            // init runs once, only when the plugin is first created.
            analyticsPlugin.init();
        }
        return analyticsPlugin;
    }

    private Object load(int type) {
        String className = pluginNames.get(type);
        try {
            // Needs a public no-arg constructor. Any failure, including a null class name, is
            // logged and gives null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "Load plugin " + className + " failed", e);
            return null;
        }
    }
}
