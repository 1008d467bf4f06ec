package com.zeus.sdk.tools;

import android.widget.Toast;

import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.SdkConfig;

import java.nio.charset.StandardCharsets;

public class InnerTools {

    private static final String TAG = "com.zeus.sdk.c.a";

    /**
     * getSecretKey indexes this array directly, so only 0, 1 and 2 are valid key indexes.
     */
    private static final String[] SECRET_KEYS = {"a3Ki2Nk6Ca9Em8Gh", "Tm3Zr4Nt5Ki0Fi5V", "Qe2Ks0Lk0Sc2Hs2Q"};

    // 网络状态，reset 后下次检查时重新获取
    private static Boolean networkAvailable;

    /**
     * AES 密钥：0 主密钥，1 次密钥，2 第三密钥
     */
    public static String getSecretKey(int index) {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException here. encryptionData does
        // not catch that exception.
        return SECRET_KEYS[index];
    }

    /**
     * AES 不可用时的加解密：与密钥异或后 Base64
     */
    public static String encryptionData(String data, int keyIndex, boolean decrypt) {
        // XOR with the same key undoes itself, so one loop serves both directions. Encrypting
        // gives XOR then Base64; decrypting gives Base64 decode then XOR.
        try {
            byte[] key = getSecretKey(keyIndex).getBytes(StandardCharsets.UTF_8);
            byte[] bytes = decrypt ? Base64Utils.decode(data) : data.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                // The key repeats every key.length bytes. With a 16-byte key, byte 16 is combined
                // with key[0] and byte 17 with key[1].
                bytes[i] ^= key[i % key.length];
            }
            return decrypt ? new String(bytes, StandardCharsets.UTF_8) : Base64Utils.encode(bytes);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "encryptionData failed", e);
            return "";
        }
    }

    public static boolean isNetworkAvailable() {
        // The first call fixes the answer until reset() clears it, so later changes in
        // connectivity go unseen.
        if (networkAvailable == null) {
            networkAvailable = NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplicationContext());
        }
        return networkAvailable;
    }

    /**
     * Forces the next isNetworkAvailable() to query NetworkUtils again.
     */
    public static void reset() {
        networkAvailable = null;
    }

    public static boolean isOfflineGame() {
        return SdkConfig.isOfflineGame(AresSDK.getInstance().getApplicationContext());
    }

    public static boolean isNeedPackage() {
        return SdkConfig.isNeedPackage();
    }

    /**
     * 在主线程弹出提示
     */
    public static void tip(final String msg) {
        LogUtils.d(TAG, "tip:" + msg);
        // Toast must be shown on the main thread, so the call is posted there; tip may be called
        // from any thread.
        AresSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AresSDK.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
