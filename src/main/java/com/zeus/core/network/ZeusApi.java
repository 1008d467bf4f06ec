/*
 * Wraps the SDK's server endpoints as static calls that share one pattern. Each looks up an
 * endpoint key through EntryLoader.getEntryUrl and gives up when no URL is configured. It then
 * sends through EntryLoader: fetchEntry for query-string calls, fetchEntryWithParam when a JSON
 * body is posted, or fetchEntryWithHeaders for the entry load. Most replies are parsed with
 * fastjson as an object whose boolean "success" picks the branch, with "data" or "message" passed
 * on. Results reach a DataCallback or Callback as onSuccess, or as onFailed with a numeric code,
 * while transport failures keep EntryLoader's code and message. The device, location and
 * crack-info reporters only log.
 */
package com.zeus.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.util.AppSignatures;
import com.zeus.core.util.DeviceUuid;
import com.zeus.core.utils.DeviceInfo;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.account.LoginResult;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK API接口
 */
public final class ZeusApi {

    private static final String TAG = "com.zeus.core.b.e.e";

    /**
     * 用户登录
     *
     * @param checksum 验签字符串
     * @param callback 数据回调，data为LoginResult
     */
    public static void login(String checksum, final DataCallback<LoginResult> callback) {
        // An empty or missing "user_login" entry returns without calling the callback, so the
        // caller gets no failure notice in that case.
        String url = EntryLoader.getEntryUrl("user_login");
        if (TextUtils.isEmpty(url)) return;

        // URLEncoder escapes the checksum as a query value, e.g. "a b&c" becomes "a+b%26c"; a null
        // checksum throws here, before any request is made.
        url = url + "?checksum=" + URLEncoder.encode(checksum);

        // Passes null as the body argument, so the checksum travels only in the query string.
        EntryLoader.fetchEntryWithParam(url, null, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // A null body from EntryLoader is reported as code 112 instead of being parsed.
                if (data == null) {
                    if (callback != null) {
                        callback.onFailed(112, "response is null.");
                    }
                    return;
                }

                try {
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    LogUtils.d(TAG, "Login result:" + data);
                    // Only an explicit true counts: {"success":false}, or a reply with no
                    // "success" key, takes the else branch and reports code 104.
                    if (result != null && result) {
                        JSONObject info = response.getJSONObject("data");
                        LoginResult loginResult = LoginResult.fromJson(info);
                        // The token comes from the same "data" object after fromJson; if the reply
                        // has no "data", info is null, info.getString throws, and the catch
                        // reports code 105.
                        loginResult.token = info.getString("token");
                        if (callback != null) {
                            callback.onSuccess(loginResult);
                        }
                    } else {
                        // message is null when the reply has no "message" key, and is passed on as
                        // is.
                        String message = response.getString("message");
                        LogUtils.e(TAG, "Fail:" + message);
                        if (callback != null) {
                            callback.onFailed(104, message);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a body that is not a JSON object, report code 105
                    // with the exception message, which can itself be null.
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 验证
     *
     * @param params   验证参数
     * @param callback 数据回调，data为JSONObject
     */
    public static void auth(JSONObject params, final DataCallback<JSONObject> callback) {
        String url = EntryLoader.getEntryUrl("user_auth");
        if (!TextUtils.isEmpty(url)) {
            // params is serialized and posted as the body; a null params throws
            // NullPointerException here, before anything is sent.
            EntryLoader.fetchEntryWithParam(url, params.toJSONString(), new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    if (data == null) {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                        return;
                    }

                    try {
                        JSONObject response = JSON.parseObject(data);
                        Boolean result = response.getBoolean("success");
                        // On success the "data" object is handed over as is, and may be null; a
                        // non-true flag reports code 112 with the server's "message".
                        if (result != null && result) {
                            JSONObject resultData = response.getJSONObject("data");
                            if (callback != null) {
                                callback.onSuccess(resultData);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(112, response.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailed(errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * 上传支付日志
     *
     * @param params   支付参数
     * @param callback 数据回调，data为String
     */
    public static void uploadPayLog(JSONObject params, final DataCallback callback) {
        String url = EntryLoader.getEntryUrl("upload_pay_log");
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntryWithParam(url, params.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // A null body returns here without calling the callback on either path.
                if (data == null) return;

                // JSON.toJSONString on a String writes it as a quoted, escaped JSON string, so the
                // log shows the body in quotes.
                LogUtils.d(TAG, "upload pay log response:" + JSON.toJSONString(data));
                try {
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    if (result != null && result) {
                        if (callback != null) {
                            // result is true on this path, so the success payload is the string
                            // "true"; failures report "result=false" or "result=null" with code
                            // 112.
                            callback.onSuccess(result + "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "result=" + result);
                        }
                    }
                    LogUtils.d(TAG, "upload pay log result:" + result);

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上传支付结果
     *
     * @param params   支付参数
     * @param callback 数据回调，data为String
     */
    public static void uploadPayResult(JSONObject params, final DataCallback callback) {
        // Handles the reply the same way as uploadPayLog: a null body notifies nobody, success
        // delivers "true", and anything else gives code 112 with "result=...".
        String url = EntryLoader.getEntryUrl("upload_pay_result");
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntryWithParam(url, params.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    return;
                }

                try {
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    if (result != null && result) {
                        if (callback != null) {
                            callback.onSuccess(result + "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "result=" + result);
                        }
                    }

                    LogUtils.d(TAG, "upload pay result:" + result);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上传支付事件
     *
     * @param params   支付参数
     * @param callback 数据回调，data为String
     */
    public static void uploadPayEvent(JSONObject params, final DataCallback callback) {
        // Posts to the "upload_pay_event" entry and treats the reply like the other pay uploads,
        // logging the parsed flag after the callback runs.
        String url = EntryLoader.getEntryUrl("upload_pay_event");
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntryWithParam(url, params.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (data == null) return;

                try {
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    if (result != null && result) {
                        if (callback != null) {
                            callback.onSuccess(result + "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "result=" + result);
                        }
                    }
                    LogUtils.d(TAG, "upload pay event result:" + result);

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 请求支付订单
     *
     * @param params   请求参数json
     * @param callback 数据回调，data为String
     */
    public static void createPaymentOrder(JSONObject params, final DataCallback<String> callback) {
        String url = EntryLoader.getEntryUrl("payment_order");
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntryWithParam(url, params.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    if (callback != null) {
                        callback.onFailed(112, "response is null.");
                    }
                    return;
                }

                try {
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    if (result != null && result) {
                        // getString returns the "data" field as text; a nested object is
                        // serialized by fastjson, so the caller receives JSON text to parse
                        // itself.
                        String resultData = response.getString("data");
                        if (callback != null) {
                            callback.onSuccess(resultData);
                        }
                    } else {
                        if (callback != null) {
                            // A refused order reports code 105 with the server message, the same
                            // code the catch uses for parse errors, so only the message tells them
                            // apart.
                            callback.onFailed(105, response.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 查询用户头像信息
     *
     * @param callback 数据回调，data为JSONObject
     */
    public static void loadUserPortrait(final Callback<JSONObject> callback) {
        final String url = EntryLoader.getEntryUrl("load_user_portrait");
        if (TextUtils.isEmpty(url)) return;

        // Sent through fetchEntry with no body and no query parameters added here.
        EntryLoader.fetchEntry(url, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Here the null check sits inside the try, and a null body reports code 105
                    // rather than the 112 that login uses.
                    if (data == null) {
                        if (callback != null) {
                            callback.onFailed(105, "response is null.");
                        }
                        return;
                    }
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    // A true flag with no "data" object gives 105 "data is null."; a non-true flag
                    // gives 112 with fixed text instead of the server message.
                    if (result != null && result) {
                        JSONObject resultData = response.getJSONObject("data");
                        if (resultData != null) {
                            if (callback != null) {
                                callback.onSuccess(resultData);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(105, "data is null.");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "request failed.");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                    if (callback != null) {
                        callback.onFailed(105, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 查询玩家支付是否完成接口
     *
     * @param orderId  渠道订单号
     * @param callback 数据回调，data为String
     */
    public static void checkPayResult(String orderId, final DataCallback<String> callback) {
        String url = EntryLoader.getEntryUrl("check_pay_result");
        if (TextUtils.isEmpty(url)) return;

        // orderId is URL-encoded into the query; a null orderId throws before the request.
        url = url + "?orderId=" + URLEncoder.encode(orderId);
        EntryLoader.fetchEntry(url, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (data == null) {
                        if (callback != null) {
                            callback.onFailed(105, "response is null.");
                        }
                        return;
                    }

                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    // message is read before the branch so the server text reaches the caller
                    // either way: onSuccess(message) when success is true, onFailed(112, message)
                    // otherwise.
                    String message = response.getString("message");
                    if (result != null && result) {
                        if (callback != null) {
                            callback.onSuccess(message);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, message);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                    if (callback != null) {
                        // Parse errors report the fixed text "data error." instead of the
                        // exception message.
                        callback.onFailed(105, "data error.");
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上报位置信息
     *
     * @param location 地址json字符串
     */
    public static void uploadLocationInfo(String location) {
        String url = EntryLoader.getEntryUrl("upload_location_info2");
        // Nothing is sent when either the URL or the location string is empty; the location string
        // is posted as the body just as it is.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(location)) return;

        EntryLoader.fetchEntryWithParam(url, location, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (data == null) {
                        LogUtils.e(TAG, "Upload location info failed,response is null.");
                        return;
                    }
                    JSONObject response = JSON.parseObject(data);
                    // The parsed flag only goes to the log; a false result triggers nothing else.
                    Boolean result = response.getBoolean("success");
                    LogUtils.d(TAG, "Upload location info result:" + result);
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtils.w(TAG, "Upload location info failed.code=" + errCode + ",msg=" + errMsg);
            }
        });
    }

    /**
     * 上报设备信息
     *
     * @param deviceInfo 设备信息的json字符串
     */
    public static void uploadDeviceInfo(String deviceInfo) {
        String url = EntryLoader.getEntryUrl("upload_device_info");
        // Only a missing URL stops this call; an empty deviceInfo is still posted.
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntryWithParam(url, deviceInfo, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (data == null) {
                        LogUtils.e(TAG, "Upload device info failed,response is null.");
                        return;
                    }
                    JSONObject response = JSON.parseObject(data);
                    Boolean result = response.getBoolean("success");
                    LogUtils.d(TAG, "Upload device info result:" + result);
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtils.w(TAG, "Upload device info failed.code=" + errCode + ",msg=" + errMsg);
            }
        });
    }

    /**
     * 上报破解设备信息
     *
     * @param extra 其他数据
     */
    public static void uploadCrackInfo(String extra) {
        // Checks connectivity before the context or any device data is read, and returns silently
        // when offline.
        if (!InnerTools.isNetworkAvailable()) {
            return;
        }

        // This line is outside the try, so if getApplication() returns null the
        // NullPointerException reaches the caller.
        Context context = AresSDK.getInstance().getApplication().getApplicationContext();
        try {
            // Builds the body from the device UUID, Android ID, IMEI, app signature and the
            // caller's extra text; an exception while collecting them is logged by the outer catch
            // and nothing is sent.
            JSONObject object = new JSONObject();
            object.put("deviceId", DeviceUuid.getDeviceUuid(context));// 设备ID
            object.put("androidId", DeviceInfo.getAndroidId(context));// AndroidId
            object.put("imei", DeviceInfo.getImei(context));
            object.put("appSign", AppSignatures.getAppSign(context));// 应用签名
            object.put("extra", extra);

            LogUtils.d(TAG, "info:" + object.toString());
            // The URL is looked up only after the body is built, so with no configured endpoint
            // the identifiers are still gathered before the request is skipped.
            String url = EntryLoader.getEntryUrl("upload_crack_info");

            if (!TextUtils.isEmpty(url)) {
                EntryLoader.fetchEntryWithParam(url, object.toJSONString(), new RequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The body is logged before the null check, so a null reply logs "upload
                        // info response.null".
                        LogUtils.d(TAG, "upload info response." + data);
                        if (data == null) return;
                        JSONObject response = JSON.parseObject(data);
                        // Only logs the outcome; this callback runs later, outside the enclosing
                        // try, which covers only the request setup.
                        if (response.getBoolean("success")) {
                            LogUtils.d(TAG, "upload info success.");
                        } else {
                            LogUtils.w(TAG, "upload info failed.");
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtils.w(TAG, "upload info failed.code=" + errCode + ",msg=" + errMsg);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "JSONException", e);
        }
    }

    /**
     * 使用兑换码
     *
     * @param cdkCode      兑换码
     * @param characterIds 附加数据，作为extra参数上传
     * @param callback     数据回调，data为String
     */
    public static void useRedeemCode(String cdkCode, String characterIds, final DataCallback<String> callback) {
        // When offline, the call fails at once with code 110 and a user-facing message, before the
        // endpoint is looked up.
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "use CDKEY,but network unavailable");
            if (callback != null) {
                callback.onFailed(110, "兑换码使用失败，网络错误，请检查网络网络连接");
            }
            return;
        }

        // A null or empty characterIds becomes "" so the extra parameter is always sent, e.g. code
        // "ABC-1" with no ids yields "?code=ABC-1&extra=".
        if (TextUtils.isEmpty(characterIds)) {
            characterIds = "";
        }

        String url = EntryLoader.getEntryUrl("use_redeem_code");
        if (TextUtils.isEmpty(url)) return;

        // A null cdkCode throws here, before any request.
        url = url + "?code=" + URLEncoder.encode(cdkCode);
        url += "&extra=" + URLEncoder.encode(characterIds);
        EntryLoader.fetchEntry(url, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    if (callback != null) {
                        callback.onFailed(112, "response is null.");
                    }
                    return;
                }
                try {
                    JSONObject result = JSON.parseObject(data);
                    Boolean success = result.getBoolean("success");
                    String message = result.getString("message");
                    LogUtils.i(TAG, "Use redemptionCode," + success + "  " + message);
                    if (callback != null) {
                        // Success passes the server message text; a refusal reports code 1102 with
                        // the same message.
                        if (success) {
                            callback.onSuccess(message);
                        } else {
                            callback.onFailed(1102, message);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "JSONException", e);
                    if (callback != null) {
                        // Parse errors prefix the exception message with a data-error label in
                        // Chinese and report code 105.
                        callback.onFailed(105, "数据异常:" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 请求数据
     *
     * @param url      数据源地址(为空时不请求)
     * @param callback 回调，data为String
     */
    public static void fetchUrl(String url, RequestCallback callback) {
        // Passes any URL and the caller's callback straight to EntryLoader.fetchEntry, so the raw
        // body reaches the callback unparsed; an empty URL means the callback is never called.
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntry(url, callback);
    }

    /**
     * 请求数据
     *
     * @param url      数据源地址(为空时不请求)
     * @param callback 回调，data为String
     */
    public static void fetchUrlQuietly(String url, RequestCallback callback) {
        // Its body matches fetchUrl's: an empty URL skips the call, and any other URL goes to
        // fetchEntry unchanged.
        if (TextUtils.isEmpty(url)) return;

        EntryLoader.fetchEntry(url, callback);
    }

    /**
     * 加载云服入口
     *
     * @param callback 回调，data为String
     */
    public static void loadZeusEntry(RequestCallback callback) {
        String url = EntryLoader.getEntryUrl("load_zeus_entry");
        // With no "load_zeus_entry" entry it falls back to the fixed path resolved by
        // toAbsoluteUrl; only if that is also empty is the call skipped, with no callback.
        if (TextUtils.isEmpty(url)) {
            url = EntryLoader.toAbsoluteUrl("/yunsdk/remoteconfig/entrypoint/v2");
        }

        if (TextUtils.isEmpty(url)) return;

        Map<String, String> headers = new HashMap<>();
        // The cached ETag is keyed by the decimal string of url.hashCode(), so a URL whose hash is
        // -42 reads key "-42", and a different URL uses a different key.
        String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
        // If-None-Match is sent on every call; with nothing cached, the literal "abc" goes out in
        // its place.
        headers.put("If-None-Match", TextUtils.isEmpty(etag) ? "abc" : etag);
        EntryLoader.fetchEntryWithHeaders(url, headers, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // A non-null body is forwarded unparsed, and a null body is reported as 105
                // "request failed.".
                if (data != null) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(105, "request failed.");
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }
}
