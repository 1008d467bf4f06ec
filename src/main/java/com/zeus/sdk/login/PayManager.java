/*
 * Wraps the payment-server calls that depend on SDK config and login state: order creation, token
 * exchange, redeem-code checks and payment-result checks. Each public method builds its request
 * from SdkConfig, the stored token or device info. It sends the request through ZeusApi and passes
 * the asynchronous outcome to the caller's DataCallback. Order creation also signs its fields with
 * an MD5 digest. Redeem-code results are moved onto the main thread, where special product ids can
 * open switches or show the user id instead of reaching the callback.
 */
package com.zeus.sdk.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.network.ZeusApi;
import com.zeus.core.util.DigestUtils;
import com.zeus.core.config.SwitchManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.DeviceInfo;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.order.OrderResult;
import com.zeus.sdk.login.account.SdkHelper;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayManager {

    private static final String TAG = "com.zeus.sdk.a.b";

    public static void createOrder(final PayParams payParams, final DataCallback<OrderResult> callback) {
        // createOrder, redeemCode and checkPayCallback throw NullPointerException for a null
        // callback before doing anything; exchangeToken has no such check.
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }
        String token = SdkHelper.getToken(AresSDK.getInstance().getApplicationContext());

        // An empty stored token means no user is logged in. The caller gets code 7 with a null
        // message, and no request is sent.
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "The user not logined. the token is null");
            callback.onFailed(7, null);
            return;
        }

        final String orderId = payParams.getOrderID();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("channelID", "" + SdkConfig.getChannel());
        reqMap.put("orderID", payParams.getOrderID());
        reqMap.put("devOrderID", payParams.getDevOrderId());
        reqMap.put("productID", payParams.getProductId());
        reqMap.put("productName", payParams.getProductName());
        reqMap.put("productDesc", payParams.getProductDesc());
        // The amount is price times 100 times quantity; for example, price 6 with buyNum 2 gives
        // 1200. Its text form follows whatever numeric type getPrice returns.
        reqMap.put("money", "" + payParams.getPrice() * 100 * payParams.getBuyNum());
        reqMap.put("extension", payParams.getExtraMessage());
        reqMap.put("signType", "md5");
        // The sign covers every field above, signType included, and is built before sign itself is
        // added, so it never covers itself. The sorted string is URL-encoded as UTF-8 before
        // hashing, and the hex digest is lowercased.
        String signSrc = MapSignature.buildSortedStr(reqMap);
        String encode = null;
        try {
            encode = URLEncoder.encode(signSrc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "UnsupportedEncodingException", e);
        }
        LogUtils.d(TAG, "The encoded getOrderID sign is " + encode);
        String sign = DigestUtils.md5(encode).toLowerCase();
        LogUtils.d(TAG, "sign is " + sign);
        reqMap.put("sign", sign);

        JSONObject orderJson = (JSONObject) JSON.toJSON(reqMap);
        LogUtils.d(TAG, "unifyOrder:" + orderJson.toString());
        ZeusApi.createPaymentOrder(orderJson, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onOrderCreated(result);
            }

            public void onOrderCreated(String orderCreateResult) {
                // Pairs the caller's own order id, captured before the request, with the raw
                // server response text.
                OrderResult result = new OrderResult(orderId, orderCreateResult);
                LogUtils.d(TAG, "result:" + result.toJsonString());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public static void exchangeToken(String extension, final DataCallback<AresToken> callback) {
        JSONObject jsonObject = new JSONObject();
        String strAppId = "" + SdkConfig.getAppId();
        String strChannelId = "" + SdkConfig.getChannel();
        jsonObject.put("appID", strAppId);
        jsonObject.put("channelID", strChannelId);
        jsonObject.put("extension", extension);
        jsonObject.put("deviceID", DeviceInfo.getDeviceId(AresSDK.getInstance().getApplicationContext()));
        ZeusApi.auth(jsonObject, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                onTokenResult(result);
            }

            public void onTokenResult(JSONObject resultJson) {
                // Every token field comes straight from the auth response. Under fastjson, a
                // missing userID reads as 0 and a missing string field reads as null.
                AresToken aresToken = new AresToken(resultJson.getLongValue("userID"), resultJson.getString("sdkUserID"), resultJson.getString("sdkUserName"), resultJson.getString("token"), resultJson.getString("extension"));
                if (callback != null) {
                    callback.onSuccess(aresToken);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public static void redeemCode(final String code, final String extension, final DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }
        // the special code "user_id" shows the current user id instead of redeeming
        if (!TextUtils.isEmpty(code) && "user_id".equals(code)) {
            // This shortcut never calls the callback, and the id appears only when a user is
            // logged in.
            showUserId();
        } else {
            LogUtils.d(TAG, "start check redeem code:" + code);
            CPDebugLogUtils.d("start check redeem code:" + code);
            // redeem codes are either 5 characters or at least 12 characters long
            if (!TextUtils.isEmpty(code) && (code.length() == 5 || code.length() >= 12)) {
                ZeusApi.useRedeemCode(code, extension, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String productId) {
                        onRedeemResult(productId);
                    }

                    public void onRedeemResult(final String productId) {
                        // Each server outcome is handed to the main thread before the callback or
                        // tip runs.
                        AresSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server can answer with two special ids: open_all opens every
                                // switch, and user_id shows the user id. Both return early, so the
                                // caller's callback is never invoked for them.
                                if ("open_all".equals(productId)) {
                                    SwitchManager.openAllSwitches();
                                    return;
                                }
                                if ("user_id".equals(productId)) {
                                    showUserId();
                                    return;
                                }
                                if (callback != null) {
                                    callback.onSuccess(productId);
                                }
                                // The success and failure tips appear only when
                                // InnerTools.isNeedPackage() is true; the debug log line is
                                // written either way.
                                if (InnerTools.isNeedPackage()) {
                                    InnerTools.tip("兑换码使用成功，productId为" + productId);
                                }
                                CPDebugLogUtils.d("check redeem code success:" + productId);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        AresSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(code, msg);
                                }
                                if (InnerTools.isNeedPackage()) {
                                    InnerTools.tip("兑换码使用失败，code=" + code + ",msg=" + msg);
                                }
                                CPDebugLogUtils.d("check redeem code failed:code=" + code + ",msg=" + msg);
                            }
                        });
                    }
                });
            } else {
                // A malformed code fails at once on the calling thread with code 1104, while
                // server outcomes arrive later on the main thread. For example, an 8-character
                // code fails here, while a 5-character code is sent.
                callback.onFailed(1104, "兑换码格式错误");
            }
        }
    }

    public static void checkPayCallback(String orderId, final DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }
        LogUtils.d(TAG, "Start check PayCallback:" + orderId);
        // Unlike redeemCode, the result is passed on unchanged, on whatever thread ZeusApi
        // delivers it.
        ZeusApi.checkPayResult(orderId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onPayCheckResult(result);
            }

            public void onPayCheckResult(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    private static void showUserId() {
        AresSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Long userId = AresSDK.getInstance().getAresUserId();
                // Nothing is shown when no user is logged in or the SDK has no user id yet.
                if (LoginManager.isLoggedIn() && userId != null) {
                    InnerTools.tip(String.valueOf(userId));
                }
            }
        });
    }
}
