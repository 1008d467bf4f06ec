package com.zeus.message.api.plugin;

import android.app.Activity;

import com.zeus.message.api.PushChannel;

public interface IPush {

    void init(Activity activity);

    void setPushListener(OnPushListener listener);

    void disablePush();

    void enablePush();

    PushChannel getPushChannel();

    void destroy();

    /**
     * This is a marker only: it declares no methods, so nothing is delivered through it.
     */
    interface OnPushListener {
    }
}
