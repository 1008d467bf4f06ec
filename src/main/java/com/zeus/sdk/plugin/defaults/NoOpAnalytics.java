/*
 * Gives the analytics interface an implementation that ignores every call. Each method has an
 * empty body, keeps no state and returns nothing. Callers can report events, levels, payments and
 * rewards without checking whether a working analytics plugin is present.
 */
package com.zeus.sdk.plugin.defaults;

import android.content.Context;

import com.zeus.sdk.plugin.ifc.IAnalytics;

import java.util.Map;

/**
 * 行为分析默认插件。
 */
public class NoOpAnalytics implements IAnalytics {

    @Override
    public void init() {
        // 不做任何事
    }

    /**
     * The Context is not used, and nothing is flushed or saved before the process ends.
     */
    @Override
    public void onKillProcess(Context context) {

    }

    @Override
    public void onEvent(Context context, String id) {
        // 不做任何事
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        // 不做任何事
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        // 不做任何事
    }

    @Override
    public void onAccountSignIn(String type, String accountId) {
        // 不做任何事
    }

    @Override
    public void onAccountSignOff() {
        // 不做任何事
    }

    @Override
    public void startLevel(String level) {
        // 不做任何事
    }

    @Override
    public void finishLevel(String level) {
        // 不做任何事
    }

    @Override
    public void failLevel(String level) {
        // 不做任何事
    }

    @Override
    public void onPlayerLevel(int level) {
        // 不做任何事
    }

    @Override
    public void pay(double cash, double virtual, int giftId) {
        // 不做任何事
    }

    @Override
    public void pay(double cash, String orderId, double virtual, int giftId, String giftName) {
        // 不做任何事
    }

    /**
     * All three pay overloads drop their arguments. No amount, order id or count is checked, so
     * zero, negative or null values pass through with no effect.
     */
    @Override
    public void pay(double cash, String orderId, int who, double price, int num) {
        // 不做任何事
    }

    @Override
    public void buy(String goodId, int amount, double price) {
        // 不做任何事
    }

    @Override
    public void use(String goodId, int amount, double pric) {
        // 不做任何事
    }

    @Override
    public void bonus(double coin, int source) {
        // 不做任何事
    }

    @Override
    public void bonus(String goodId, int amount, double price, int source) {
        // 不做任何事
    }

}
