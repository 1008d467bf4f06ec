/*
 * Connects a Cocos2d-x game to the Ares ad, payment, analytics and remote-switch SDK through
 * static methods that the game calls and native methods that report results back to it. setContext
 * must run before anything else. It stores the activity, opens the "Cocos2dxPrefsFile"
 * preferences, registers the one ad listener that turns ad outcomes into VideoCallBack results,
 * and builds the main-thread handler and the idle runnable. Ads, toasts and clipboard work are
 * posted to the UI thread, while most results for native code are queued on the GL thread through
 * Cocos2dxGLSurfaceView.queueEvent. Remote switches read with SdkTools.swichState gate the market,
 * payment, rewards and the idle interstitial.
 */
package com.fennotor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fennotor.ad.NativeAdHelper;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.SdkTools;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FennoTorSdk{
    /**
     * Set by setContext, and dereferenced by every method that posts UI work or queries ads, so
     * those methods throw if called before setContext.
     */
    private static Activity mActivity;
    private static SharedPreferences sp;
    public static FennoTorSdk fennoTorSdk;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static Handler startActivityhandler;
    /**
     * Set to true in setContext only when ads are included, the "InterADClose" preference is false
     * or missing, and the "incentive_ad" switch is on; otherwise it keeps the default false.
     */
    public static boolean isOerationRunnable;
    /**
     * When run, shows an interstitial with the tag "noaction".
     */
    public static Runnable NoOperationRunnable;
    /**
     * Holds the product id from the latest buyGoods call, parsed as an int.
     */
    public static int indexs;
    public static boolean isOpenNativeAd;

    //初始化context
    public static void setContext(Activity mactivity) {
        fennoTorSdk = new FennoTorSdk();
        mActivity = mactivity;
        sp = mActivity.getSharedPreferences("Cocos2dxPrefsFile", 0);
        //广告回调设置
        AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener() {
            @Override
            public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String s) {
                if (adType == AdType.VIDEO && adCallbackType == AdCallbackType.PLAY_FINISH) {
                    //视频播放完成
                    runVideoCallBack(1, 1);
                    AresAnalyticsAgent.onEvent("onAdCallbackIsOk");
                }else if (adType == AdType.INTERSTITIAL && adCallbackType == AdCallbackType.CLICK_AD) {
                    //插屏点击 算插屏点击成功
                    runVideoCallBack(1, 1);
                    AresAnalyticsAgent.onEvent("onAdCallbackIsClick");
                }else if (adCallbackType == AdCallbackType.CLOSE_AD){
                    //关闭
                    runVideoCallBack(0, 0);
                    AresAnalyticsAgent.onEvent("onAdCallbackIsNo");
                }
            }
        });
        // For example, with ads included, no stored "InterADClose" and "incentive_ad" on, the flag
        // becomes true; if any one of these fails, the flag stays false.
        if (isIncludeAd() && !sp.getBoolean("InterADClose", false) && SdkTools.swichState("incentive_ad")){
            isOerationRunnable = true;
        }
        startActivityhandler = new Handler(Looper.getMainLooper());
        NoOperationRunnable = new Runnable() {
            @Override
            public void run() {
                FennoTorSdk.showInterstitial("noaction");
            }
        };
    }
    /**
     * Does nothing unless the "showMarket" switch is on. The award callback is moved onto the GL
     * thread, so the native gotoMarketCallBack runs where the game's code expects it.
     */
    public static void gotoMarket(){
        if (SdkTools.swichState("showMarket")) {
            SdkTools.gotoMarket(new AresAwardCallback() {
                @Override
                public void onAward(String s) {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            gotoMarketCallBack();
                        }
                    });
                }
            });
        }
    }
    public static native void gotoMarketCallBack();
    public static void SignIn(int userid) {
    }
    //UM日志统计
    public static void UMUserAgent(String switchType, String info, int buyCount, double probability, int price) {
        Log.e("----------UMUserAgent", "info:" + info + ";,type:" + switchType + ";,value1:" + buyCount + ";,value2:" + probability + ";,value3:" + price);
        if (switchType.equals("pay")) {
            AresAnalyticsAgent.pay(probability, info, buyCount, "");
            AresAnalyticsAgent.onEvent(info);
        }else if (switchType.equals("bonus")) {
            AresAnalyticsAgent.bonus(info, buyCount, probability, price);
        }else if (switchType.equals("use")) {
            AresAnalyticsAgent.use(info, 1, 1.0);
        }else if (switchType.equals("buy")) {
            AresAnalyticsAgent.buy(info, buyCount, probability);
        }else if (switchType.equals("LEVEL")) {
		}else if (switchType.equals("newgame")) {
		}else if (switchType.equals("onEvent")) {
            AresAnalyticsAgent.onEvent(info);
        }
    }
    //购买支付
    public static void buyGoods(int price, String props, String propsName, String explain) {
        // Parsed before the switch is checked, so a non-numeric props throws NumberFormatException
        // even when payment is off.
        indexs = new Integer(props);
        if (!SdkTools.swichState("pay_estimate")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            // 调用支付
            int m = 100;
            // An order is always for one unit with a coin count of 100; the price, product id,
            // name and description come from the caller.
            PayParams params = new PayParams();
            params.setBuyNum(1);
            params.setCoinNum(m);
            params.setExtraMessage("透传信息");
            params.setPrice(price);
            params.setProductId(props);
            params.setProductName(propsName);
            params.setProductDesc(explain);
            Log.e("---params", "params:" + params.toString());
            AresPlatform.getInstance().pay(mActivity, params);
        }
    }

    //检查订单
    public static void checkPay(){
        // Recovers unfinished orders. A product is restored only when the result code is 10 and
        // its id is between 1 and 17 inclusive. For example, (10, "5") shows the toast and sends
        // DataCallback("5"), while (10, "18") or (3, "5") is ignored. A non-numeric id throws in
        // the range check.
        AresPlatform.getInstance().checkPay(new AresPayListener() {
            @Override
            public void onResult(int i, String props) {
                if ((new Integer(props) >= 1 && new Integer(props) <= 17) && i == 10){
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // The toast must be posted back to the UI thread because this task
                            // runs on the GL thread, while DataCallback below stays on the GL
                            // thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, "恢复了一个购买订单", Toast.LENGTH_SHORT).show();
                                }
                            });
                            FennoTorSdk.DataCallback(props);
                        }
                    });
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("productId", props);
                    AresAnalyticsAgent.onEvent("checkPay", stringMap);
                }
            }
        });
    }

    //视频播放完成回调通知
    public static native void VideoCallBack(int i, int iS);

    //购买完成回调通知
    public static native void BuyCallBack(int i, int iS);

    //数据回调通知
    public static native void DataCallback(String curPrice);

    //是否有激励视频或者插屏回调通知
    public static native void HasCallBack(int state, int adtype);

    //开关状态回调通知
    public static native void isOpenCallBack(String ret, int userInfo);
    //判断开关 回调调用
    public static void isOpen(final String name) {
        Log.e("-----isOpen" + name, "0111");
        // The switch lookup and the reply both run on the GL thread. "removead" also needs
        // showAdTip to be true before it answers 1; any other name answers with the switch state
        // alone.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                if (SdkTools.swichState(name)) {
                    Log.e("-----isOpen" + name, "0");
                    if (name.equals("removead")) {
                        if (AresAdSdk.getInstance().showAdTip()) {
                            isOpenCallBack(name, 1);
                        } else {
                            isOpenCallBack(name, 0);
                        }
                    } else {
                        isOpenCallBack(name, 1);
                    }
                } else {
                    Log.e("-----isOpen" + name, "0");
                    isOpenCallBack(name, 0);
                }

            }
        });
    }
    //插屏广告
    public static void showInterstitial(String interstitial) {
        Log.e("------showInterstitial", "aresAdEvent:" + interstitial);
        // Showing the ad is posted to the UI thread, but the analytics event below is sent at
        // once, before the ad shows or even if it fails.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showInterstitialAd(mActivity, interstitial);
            }
        });
        AresAnalyticsAgent.onEvent("showInterstitial");
    }
    //是否包含广告
    public static boolean isIncludeAd() {
        return AresAdSdk.getInstance().isIncludeAd();
    }
    //点击弹出广告
    public static void showExcitationInterstitial(String ares) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity,"点击广告才有奖励哦！", Toast.LENGTH_LONG).show();
                // The extra true argument marks this interstitial as a reward. The reward then
                // arrives through the listener's CLICK_AD branch, as (1,1), rather than on close.
                AresAdSdk.getInstance().showInterstitialAd(mActivity, ares, true);
            }
        });
        AresAnalyticsAgent.onEvent("showExcitationInterstitial");
    }
    //激励广告
    public static void showExcitationVideo(String swichType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showRewardAd(mActivity, swichType);
            }
        });
        AresAnalyticsAgent.onEvent("showExcitationVideo");
    }

    public static void showBanner(String abnner) {
        Log.e("------showBanner", "aresAdEvent:" + abnner);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AresAdSdk.getInstance().showBannerAd(mActivity, Gravity.BOTTOM, abnner);
            }
        });
        AresAnalyticsAgent.onEvent("showBanner");
    }

    public static void hideBanner(int i) {
    }
    public static boolean hasNative(String swichType) {
        // Asks the SDK directly on the calling thread; no switch is consulted.
        return AresAdSdk.getInstance().hasNativeAd(mActivity, swichType);
    }
    public static void showNative(int i, String swichType) {
        Log.e("------showNative", "swichType:" + swichType);
        // "isexit" is used for back-press handling. If the SDK consumes the back press, nothing
        // else happens; otherwise the SDK exit runs. Any other type shows a native ad through
        // NativeAdHelper on the UI thread.
        if (swichType.equals("isexit")){
            if (AresAdSdk.getInstance().onBackPressed()){
                return;
            }
            GameOut();
        }else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeAdHelper.showNativeAd(i, swichType);
                }
            });
            AresAnalyticsAgent.onEvent("showNative");
        }
    }
    public static void closeAd(int i) {
        Log.e("------closeAd", "adId:" + i);
        // Ids 0 to 5 map to NONE, SPLASH, BANNER, INTERSTITIAL, NATIVE and VIDEO; any other id
        // closes nothing.
        switch (i) {
            case 0:
                AresAdSdk.getInstance().closeAd(AdType.NONE);
                break;
            case 1:
                AresAdSdk.getInstance().closeAd(AdType.SPLASH);
                break;
            case 2:
                AresAdSdk.getInstance().closeAd(AdType.BANNER);
                break;
            case 3:
                AresAdSdk.getInstance().closeAd(AdType.INTERSTITIAL);
                break;
            case 4:
                AresAdSdk.getInstance().closeAd(AdType.NATIVE);
                // The native ad also has views managed by NativeAdHelper, so these are closed on
                // the UI thread as well as in the SDK.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdHelper.closeNativeAd();
                    }
                });
                break;
            case 5:
                AresAdSdk.getInstance().closeAd(AdType.VIDEO);
                break;
        }
    }

    //判断是否有激励或者插屏
    public static void hasRewardAd(String swichType) {
        Log.e("------hasAwardAd", "swichType:" + swichType);
        AdType adType = AresAdSdk.getInstance().hasRewardAd(mActivity, swichType);
        // Reports available (1) only when "incentive_ad" is on and the SDK returns a type with a
        // nonzero value; the type value is sent either way. For example, a ready video with the
        // switch off still sends state 0, along with that type's value.
        if (SdkTools.swichState("incentive_ad") && adType.getValue() != 0) {
            runHasCallBack(1, adType.getValue());
        } else {
            runHasCallBack(0, adType.getValue());
        }
    }
    public static void showExcitation(String swichType) {
        Log.e("------showExcitation", "swichType:" + swichType);
        AdType adType = AresAdSdk.getInstance().hasRewardAd(mActivity, swichType);
        // Picks the format by what the SDK says is ready; any other returned type shows nothing
        // and sends no callback.
        switch (adType){
            case VIDEO:
                showExcitationVideo(swichType);
                break;
            case INTERSTITIAL:
                showExcitationInterstitial(swichType);
                break;
        }
    }
    //获取版本号
    public static void getVer() {
        // Sends the version name followed by the channel in parentheses, through DataCallback
        // called directly on the current thread rather than queued.
        String localVersionName = getLocalVersionName(mActivity);
        String channelName = SdkTools.getChannelName();
        DataCallback(localVersionName + "(" + channelName + ")");
    }

    /**
     * 获取本地软件版本号
     */
    public static String getLocalVersionName(Context ctx) {
        // Stays empty if the package lookup throws NameNotFoundException, so the caller still gets
        // a string.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                            .getPackageManager()
                            .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    //使用兑换码
    public static void useRedemptionCode(final String gid) {
        // Both outcomes go through the same native DataCallback, so the game receives either the
        // redeemed id or the failure text and must tell them apart itself. Success is queued on
        // the GL thread and logged; failure calls DataCallback directly on the thread where the
        // SDK reports it.
        SdkTools.useRedemptionCode(gid, new DataCallback() {
            public void onData(final String gid) {
                //兑换成功
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        FennoTorSdk.DataCallback(gid);
                    }
                });
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("productId", gid);
                AresAnalyticsAgent.onEvent("useRedemptionCode", stringMap);
            }

            @Override
            public void onFailed(int i, String s) {
                //兑换失败
                FennoTorSdk.DataCallback(s);
            }

            @Override
            public void onSuccess(Object o) {
                // Expects the success object to be a String; any other type throws
                // ClassCastException here.
                onData((String) o);
            }
        });
    }

    public static void GameOut(){
        if (sp != null) {
            sp.getInt("pushTime", -200);
        }
        // Leaves exiting the game to the SDK; both the "isexit" path in showNative and direct
        // calls from the game end here.
        AresPlatform.getInstance().exitSDK();
    }

    public static void Vitalitys(long time) {

    }

    /**
     * These three level methods pass the level id straight through to the matching Ares level
     * analytics call.
     */
    public static void UMStartLevel(String lvlid) {
        AresAnalyticsAgent.startLevel(lvlid);
    }

    public static void UMFailLevel(String lvlid) {
        AresAnalyticsAgent.failLevel(lvlid);
    }

    public static void UMFinishLevel(String lvlid) {
        AresAnalyticsAgent.finishLevel(lvlid);
    }

    public static void runBuyCallback(final int i, final int iS) {
        // These run* helpers move a callback from whichever thread the SDK uses onto the GL thread
        // before calling the native method.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                BuyCallBack(i, iS);
            }
        });
    }
    public static void runVideoCallBack(final int i, final int iS) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                VideoCallBack(i, iS);
            }
        });
    }
    public static void runHasCallBack(final int i, final int iS) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                HasCallBack(i, iS);
            }
        });
    }
    public static void openWechat(final String orderid) {
        // Copies the order id to the clipboard and then opens a fixed external app's launcher
        // activity in a new task. If that app is not installed, ActivityNotFoundException is
        // caught and only printed, so the clipboard copy still stands.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 得到剪贴板管理器
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) mActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", orderid));
                if (cmb.hasPrimaryClip()) {
                    cmb.getPrimaryClip().getItemAt(0)
                            .coerceToText(mActivity);
                }

                android.content.Intent intent = new android.content.Intent();
                android.content.ComponentName cmp = new android.content.ComponentName(
                        "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                try {
                    mActivity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public static boolean isTestEnv() {
        // Delegates to SdkTools with no caching.
        return SdkTools.isTestEnv();
    }

    public static boolean isAllCheckpointOpen() {
        // Always answers false, whatever the game state.
        return false;
    }

}
