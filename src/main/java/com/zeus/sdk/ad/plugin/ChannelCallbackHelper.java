package com.zeus.sdk.ad.plugin;

import android.os.Looper;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.EnumMap;
import java.util.Map;

// gathers the ad callbacks of the channel ads and hands them to the game's listener
public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();

    private static ChannelCallbackHelper instance;

    /**
     * Holds the last callback type seen for each ad type. It is guarded by this, because callbacks
     * can come from any thread.
     */
    private final Map<AdType, AdCallbackType> currentTypes = new EnumMap<>(AdType.class);
    private IAdCallbackListener listener;

    public static synchronized ChannelCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ChannelCallbackHelper();
        }
        return instance;
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        this.listener = listener;
    }

    public synchronized AdCallbackType getCurrentCallbackType(AdType adType) {
        return currentTypes.get(adType);
    }

    public void onAdCallback(AdChannel adChannel, final AdCallbackType callbackType, int code, String msg,
                             final AdType adType, final String eventType, boolean isReward) {
        // The type is recorded before the listener check, so getCurrentCallbackType reflects it
        // even with no listener set.
        synchronized (this) {
            currentTypes.put(adType, callbackType);
        }
        LogUtils.d(TAG, adChannel + " " + adType + " " + callbackType + " code=" + code + ",msg=" + msg
                + ",eventType=" + eventType + ",isReward=" + isReward);
        // The listener is read once, so a later setAdCallbackListener cannot swap it between the
        // null check and the run.
        final IAdCallbackListener target = listener;
        if (target == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                target.onAdCallback(adType, callbackType, eventType);
            }
        };
        // The game's listener always runs on the main thread: directly when already on it,
        // otherwise posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            PluginTools.post(task);
        }
    }
}
