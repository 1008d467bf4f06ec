/*
 * Fetches the user's portrait from the server, keeps it in static memory and in encrypted local
 * storage, and maps it to a whitelist, blacklist or normal status. requestPortrait fills
 * cachedInfo and status. getPortraitStatus reloads cachedInfo from storage under the same key
 * whenever memory is empty. A separate running pay total is stored as an int: requestPortrait
 * overwrites it with the server's figure, while addPayAmount adds scaled local payments to it.
 */
package com.zeus.core.portrait;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.network.ZeusApi;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.login.account.SdkHelper;

/**
 * 用户画像管理
 */
public class UserPortraitManager {
    private static final String TAG = "com.zeus.core.b.f.a";
    //缓存的用户画像信息
    private static UserPortraitInfo cachedInfo;
    //画像状态
    private static PortraitStatus status = PortraitStatus.NORMAL;

    /**
     * 请求用户画像
     */
    public static void requestPortrait() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }

        // Without a network nothing is requested, and the previous cached portrait and status stay
        // as they were.
        boolean isConnected = NetworkUtils.isNetworkAvailable(context);
        if (isConnected) {//网络可用
            ZeusApi.loadUserPortrait(new Callback() {
                @Override
                public void onSuccess(Object data) {
                    UserPortraitInfo info = UserPortraitInfo.parse((JSONObject) data);
                    if (info != null) {
                        LogUtils.d(TAG, "UserPortraitInfo:" + info);
                        cachedInfo = info;
                        // Whitelist wins over suspect, so a user flagged as both is WHITELIST. The
                        // same rule is repeated in getPortraitStatus, and both places must change
                        // together.
                        status = info.isWhitelisted() ? PortraitStatus.WHITELIST : (info.isSuspect() ? PortraitStatus.BLACKLIST : PortraitStatus.NORMAL);

                        // savePayAmount ignores zero or negative values, so a server amount of 0
                        // leaves the stored total unchanged.
                        savePayAmount(info.getPayAmount());
                        if (info.isPaid()) {
                            SdkHelper.onUserPaid(ZeusSDK.getInstance().getContext());
                        }

                        //加密缓存
                        ZeusCache.getInstance().saveStringEncryption("core_user_portrait_info", info.toJson());
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    LogUtils.e(TAG, "Load user portrait failed," + "code=" + errorCode + ",msg=" + errorMsg);
                }
            });
        }
    }

    /**
     * 增加支付金额
     *
     * @param payAmount 额外支付金额
     */
    public static void addPayAmount(int payAmount) {
        // Non-positive input is ignored. Example: outside the test environment, a payment of 6
        // stores 600 plus the current total. In the test environment a huawei channel always adds
        // 100, oppo and meitu add the amount unscaled, and other channels scale it by 100.
        if (payAmount > 0) {
            int realAmount = payAmount;
            if (ZeusSDK.getInstance().isTestEnv()) {//测试环境
                String channel = ZeusSDK.getInstance().getChannelName();
                if ("huawei".equals(channel)) {
                    realAmount = 100;
                } else if ("oppo".equals(channel) || "meitu".equals(channel)) {
                    realAmount = payAmount;
                } else {
                    realAmount = payAmount * 100;
                }
            } else {//正式环境
                realAmount = payAmount * 100;
            }
            savePayAmount(realAmount + getPayAmount());
        }
    }

    /**
     * 获取画像情况
     *
     * @return NORMAL(正常) | BLACKLIST(黑名单) | WHITELIST(白名单)
     */
    public static PortraitStatus getPortraitStatus() {
        // When neither memory nor storage holds a portrait, the last status is returned, which is
        // NORMAL until requestPortrait succeeds.
        if (UserPortraitManager.cachedInfo == null) {
            //尝试从缓存中取 加密后的信息
            String portrait = ZeusCache.getInstance().getStringEncryption("core_user_portrait_info");
            if (!TextUtils.isEmpty(portrait)) {
                //从字符串中获取信息
                cachedInfo = UserPortraitInfo.parse(JSON.parseObject(portrait));
            }
        }

        if (cachedInfo != null) {
            status = cachedInfo.isWhitelisted() ? PortraitStatus.WHITELIST : (cachedInfo.isSuspect() ? PortraitStatus.BLACKLIST : PortraitStatus.NORMAL);
        }
        return status;
    }

    /**
     * 缓存支付金额
     *
     * @param payAmount 累计支付金额
     */
    public static void savePayAmount(int payAmount) {
        if (payAmount > 0) {
            ZeusCache.getInstance().saveInt("core_pay_amount", payAmount);
        }
    }

    /**
     * 获取缓存支付金额
     */
    public static int getPayAmount() {
        return ZeusCache.getInstance().getInt("core_pay_amount");
    }
}
