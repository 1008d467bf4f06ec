/*
 * Loads per-channel push parameters from an encrypted asset and hands them out by push channel.
 * init must run first: it reads the asset once, decrypts and decodes it, and stores a map from
 * channel name to a string-to-string parameter map in a static field. getPushParams looks up a
 * channel's name in that map and wraps the entry in PushParams.
 */
package com.zeus.message.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.api.PushChannel;
import com.zeus.message.entity.PushParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PushConfigLoader {
    private static final String TAG = "com.zeus.message.a.a";
    /**
     * Maps each channel name to its raw parameters. It stays null until init runs, and it is also
     * null after any failed load.
     */
    private static Map<String, Map<String, String>> channelParams;

    public static void init(Context context) {
        channelParams = loadConfig(context, "ares_push_config.properties");
    }

    public static PushParams getPushParams(PushChannel pushChannel) {
        if (pushChannel != null && channelParams != null) {
            // A channel that is missing from the config still yields a PushParams, built from a
            // null map. Before init, or after a failed load, the method returns null instead.
            return new PushParams(channelParams.get(pushChannel.getChannel()));
        }
        return null;
    }

    private static Map<String, Map<String, String>> loadConfig(Context context, String file) {
        // Only the one known asset name is accepted; any other name returns null without opening
        // the assets.
        if (context == null || TextUtils.isEmpty(file) || !"ares_push_config.properties".equals(file)) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = context.getAssets().open(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readLen);
            }
            byteArrayOutputStream.flush();
            final String originStr = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(originStr)) {
                LogUtils.e(TAG, "Read " + file + " file error.");
                return null;
            }
            // the asset holds encrypted, Base64-encoded JSON
            final byte[] base64DecodeBytes = Base64Utils.decode(ZeusSDK.getInstance().decryption(originStr, KeyType.TYPE_B));
            final String json = new String(base64DecodeBytes, "UTF-8");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            final JSONArray jsonArray = JSON.parseArray(json);
            if (jsonArray == null) {
                return null;
            }
            final Map<String, Map<String, String>> channelParams = new HashMap<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final Map<String, String> params = new HashMap<>();
                String targetPushChannel = null;
                // Every key, pushChannel included, is copied into the parameter map. A non-string
                // value fails the String cast, and the handler below then discards the whole
                // config.
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    if ("pushChannel".equals(entry.getKey())) {
                        targetPushChannel = (String) entry.getValue();
                    }
                    params.put(entry.getKey(), (String) entry.getValue());
                }
                // Objects without a pushChannel are dropped. If a channel name repeats, the later
                // object wins.
                if (!TextUtils.isEmpty(targetPushChannel)) {
                    channelParams.put(targetPushChannel, params);
                }
            }
            return channelParams;
        } catch (Exception e) {
            // Any exception ends here, not only a missing asset, and the method returns null.
            LogUtils.e(TAG, "Assets file " + file + " not found:" + e);
        } finally {
            IoUtils.close(byteArrayOutputStream);
            IoUtils.close(inputStream);
        }
        return null;
    }

}
