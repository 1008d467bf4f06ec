package com.zeus.sdk;

import com.zeus.sdk.plugin.PluginManager;
import com.zeus.sdk.plugin.ifc.IAnalytics;

import java.util.Map;

/**
 * 行为统计：每个调用交给 PluginManager 指定的 IAnalytics 插件
 */
public class AresAnalyticsAgent {

    /**
     * The plugin is looked up on every call, so whatever PluginManager returns at that moment
     * receives the call.
     */
    private static IAnalytics plugin() {
        return PluginManager.getInstance().getAnalyticsPlugin();
    }

    public static void onEvent(String eventId) {
        // AresSDK.onCreate(Application) must have run first, or getApplicationContext has no
        // application.
        plugin().onEvent(AresSDK.getInstance().getApplicationContext(), eventId);
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        plugin().onEvent(AresSDK.getInstance().getApplicationContext(), eventId, map);
    }

    public static void startLevel(String level) {
        plugin().startLevel(level);
    }

    public static void finishLevel(String level) {
        plugin().finishLevel(level);
    }

    public static void failLevel(String level) {
        plugin().failLevel(level);
    }

    public static void pay(double cash, String orderId, int virtual, String giftName) {
        // The fourth argument is always passed as 0.
        plugin().pay(cash, orderId, virtual, 0, giftName);
    }

    public static void buy(String goodId, int amount, double price) {
        plugin().buy(goodId, amount, price);
    }

    public static void use(String goodId, int amount, double price) {
        plugin().use(goodId, amount, price);
    }

    public static void bonus(String goodId, int amount, double price, int source) {
        plugin().bonus(goodId, amount, price, source);
    }
}
