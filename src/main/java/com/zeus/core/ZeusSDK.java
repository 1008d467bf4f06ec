package com.zeus.core;

import android.content.Context;

import com.zeus.core.crypto.CryptoUtils;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.PluginManager;

public class ZeusSDK {

    private static ZeusSDK instance;

    private Context context;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        if (instance == null) {
            synchronized (ZeusSDK.class) {
                if (instance == null) {
                    instance = new ZeusSDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Stored as given; getContext returns null until init runs.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getChannelName() {
        // Each call reads SdkConfig again; nothing is cached here.
        return SdkConfig.getChannelName();
    }

    public String getAppKey() {
        return SdkConfig.getAppKey();
    }

    /**
     * 子渠道号(开发者参数 IAppPay_Acid)，未配置时为 null
     */
    public String getAcid() {
        SDKParams params = SdkConfig.getParams();
        return params != null ? params.getString("IAppPay_Acid") : null;
    }

    /**
     * 是否集成自有(Hermes)广告
     */
    public boolean isAddHermesAd() {
        return SdkConfig.isAddSelfAd();
    }

    public boolean isTestEnv() {
        return SdkConfig.isTestHost();
    }

    /**
     * 获取某类插件的类名
     */
    public String getPlugin(int type) {
        return PluginManager.getInstance().getPluginNames().get(type);
    }

    public String decryption(String data, KeyType keyType) {
        // Only TYPE_A uses the primary key; TYPE_B and null both use the secondary key.
        return keyType == KeyType.TYPE_A ? CryptoUtils.decryptPrimary(data) : CryptoUtils.decryptSecondary(data);
    }
}
