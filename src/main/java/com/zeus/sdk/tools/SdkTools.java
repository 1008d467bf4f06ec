package com.zeus.sdk.tools;

import com.zeus.core.appmarket.CommentRewardManager;
import com.zeus.core.config.SwitchManager;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.login.PayManager;

/**
 * 提供给游戏调用的工具方法
 */
public class SdkTools {

    /**
     * 开关状态
     */
    public static boolean swichState(String switchName) {
        // A lookup by name; the spelling swichState is the public name games call.
        return SwitchManager.isSwitchOn(switchName);
    }

    public static String getChannelName() {
        return SdkConfig.getChannelName();
    }

    public static boolean isTestEnv() {
        return SdkConfig.isTestHost();
    }

    /**
     * 使用兑换码，成功时回调 productId
     */
    public static void useRedemptionCode(String code, DataCallback<String> callback) {
        // Success delivers the redeemed productId to the callback, as the header comment says.
        PayManager.redeemCode(code, null, callback);
    }

    /**
     * 跳转应用市场评论，离开游戏后返回时回调奖励
     */
    public static void gotoMarket(AresAwardCallback callback) {
        // The reward request is registered before the channel is reported. The reward callback
        // fires only on return to the game, as the header comment says.
        CommentRewardManager.getInstance().requestCommentReward(callback);
        SdkConfig.reportAppChannel();
    }
}
