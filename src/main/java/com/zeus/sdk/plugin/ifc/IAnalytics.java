package com.zeus.sdk.plugin.ifc;

import android.content.Context;

import java.util.Map;

/**
 * 行为分析插件
 */
public interface IAnalytics {

    void init();

    void onKillProcess(Context context);

    void onEvent(Context context, String id);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEventValue(Context context, String eventId, Map<String, String> map, int du);

    void onAccountSignIn(String type, String accountId);

    void onAccountSignOff();

    void startLevel(String level);

    void finishLevel(String level);

    void failLevel(String level);

    void onPlayerLevel(int level);

    /**
     * pay, buy, use and bonus are told apart only by their parameter lists. An implementation must
     * handle every overload, because callers can reach any of them.
     */
    void pay(double cash, double virtual, int giftId);

    void pay(double cash, String orderId, double virtual, int giftId, String giftName);

    void pay(double cash, String orderId, int who, double price, int num);

    void buy(String goodId, int amount, double price);

    void use(String goodId, int amount, double price);

    void bonus(double coin, int source);

    void bonus(String goodId, int amount, double price, int source);
}
