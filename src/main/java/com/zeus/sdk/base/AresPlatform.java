package com.zeus.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Process;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.config.ApiCallChecker;
import com.zeus.sdk.login.PayManager;
import com.zeus.sdk.login.order.OrderResult;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.sdk.plugin.ifc.IUser;

import java.util.Map;
import java.util.UUID;

/**
 * 支付、补单和退出
 */
public class AresPlatform {

    private static final String TAG = "com.zeus.sdk.c.a";
    /**
     * Both codes go to AresPayListener.onResult: 10 carries the productId, 11 a failure message.
     */
    private static final int CODE_PAY_SUCCESS = 10;
    private static final int CODE_PAY_FAILED = 11;

    private static AresPlatform instance;
    private AresPayListener payListener;

    public static synchronized AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void setPayListener(AresPayListener listener) {
        payListener = listener;
    }

    /**
     * 下单，订单保存到发货为止，然后查询支付结果
     */
    public void pay(Activity activity, final PayParams params) {
        // Replaces any order id set by the caller with a 32-character id, which is a UUID's 36
        // characters minus its 4 dashes.
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        LogUtils.d(TAG, "pay:" + params);
        PayManager.createOrder(params, new DataCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult result) {
                // Stored, keyed by order id, only once the server has the order, so checkPay can
                // retry it after a restart until it is paid.
                orders().edit().putString(params.getOrderID(), params.getProductId()).apply();
                // true makes an unpaid first check report a failure. checkPay passes false and
                // stays silent about unpaid orders.
                checkOrder(params.getOrderID(), params.getProductId(), payListener, true);
            }

            @Override
            public void onFailed(int code, String msg) {
                report(payListener, CODE_PAY_FAILED, "create order failed.code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * 查询未发货的订单，已支付的以 code 10 和 productId 交给 listener
     */
    public void checkPay(AresPayListener listener) {
        ApiCallChecker.getInstance().markCalled("checkPay");
        // Each stored order gets its own check. Paid orders are removed and reported, and unpaid
        // ones stay for the next call. An empty store reports nothing.
        for (Map.Entry<String, ?> order : orders().getAll().entrySet()) {
            checkOrder(order.getKey(), (String) order.getValue(), listener, false);
        }
    }

    private void checkOrder(final String orderId, final String productId, final AresPayListener listener, final boolean reportUnpaid) {
        PayManager.checkPayCallback(orderId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Removed before reporting, so a later checkPay does not deliver the same order
                // again.
                orders().edit().remove(orderId).apply();
                CPDebugLogUtils.d("order paid:" + orderId + ",productId=" + productId);
                report(listener, CODE_PAY_SUCCESS, productId);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.d(TAG, "order not paid:" + orderId + ",code=" + code + ",msg=" + msg);
                if (reportUnpaid) {
                    report(listener, CODE_PAY_FAILED, msg);
                }
            }
        });
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void report(AresPayListener listener, int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    private SharedPreferences orders() {
        // A separate file from the ad prefs: order id mapped to productId.
        return AresSDK.getInstance().getApplicationContext().getSharedPreferences("ares_pay_orders", Context.MODE_PRIVATE);
    }

    /**
     * 退出：用户插件支持 exit 时交给插件，否则弹出退出确认
     */
    public void exitSDK() {
        IUser user = PluginManager.getInstance().getUserPlugin();
        // getUserPlugin falls back to DefaultUser, so user is never null here.
        if (user.isSupportMethod("exit")) {
            user.exit();
            return;
        }
        final Activity activity = AresAdSdk.getInstance().getActivity();
        // The dialog has to be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                // Ends the whole process after finishing the activity.
                                Process.killProcess(Process.myPid());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public void onEvent(int code, String msg) {
        CPDebugLogUtils.d("event " + code + ":" + msg);
    }
}
