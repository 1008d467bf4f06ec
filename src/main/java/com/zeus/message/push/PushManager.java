/*
 * Chooses the push implementation at runtime and forwards every IPush call to it. init asks
 * ZeusSDK for a plugin class name, builds that class by reflection through its public no-argument
 * constructor, and initializes it with the activity. The other methods delegate to the loaded
 * plugin and do nothing until init has loaded one. In that state getPushChannel reports
 * PushChannel.NONE.
 */
package com.zeus.message.push;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;

import java.lang.reflect.InvocationTargetException;

public class PushManager implements IPush {

    private static final String TAG = "com.zeus.message.b.a";

    private static PushManager instance;
    private static final Object lock = new Object();

    private IPush plugin;

    private PushManager() {
    }

    /**
     * Creates the single shared instance on first use. The second null check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static IPush getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        String targetClass = ZeusSDK.getInstance().getPlugin(5);
        LogUtils.d(TAG, "Channel push init." + targetClass);
        // With no class name configured, plugin keeps its previous value, so later calls stay
        // no-ops if nothing was loaded before.
        if (!TextUtils.isEmpty(targetClass)) {
            plugin = loadPlugin(targetClass);
            if (plugin != null) {
                plugin.init(activity);
            }
        } else {
            LogUtils.w(TAG, "Channel push plugin is null.");
        }
    }

    @Override
    public void setPushListener(IPush.OnPushListener listener) {
        if (plugin != null) {
            plugin.setPushListener(listener);
        }
    }

    @Override
    public void disablePush() {
        if (plugin != null) {
            plugin.disablePush();
        }
    }

    @Override
    public void enablePush() {
        if (plugin != null) {
            plugin.enablePush();
        }
    }

    @Override
    public PushChannel getPushChannel() {
        if (plugin != null) {
            return plugin.getPushChannel();
        }
        return PushChannel.NONE;
    }

    @Override
    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        }
    }

    private static IPush loadPlugin(String targetClass) {
        IPush iPush = null;
        try {
            Class<?> cls = Class.forName(targetClass);
            Object object = cls.getConstructor().newInstance();
            // A class that loads but does not implement IPush is ignored and gives null, the same
            // result as each caught reflection failure.
            if (object instanceof IPush) {
                iPush = (IPush) object;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return iPush;
    }
}
