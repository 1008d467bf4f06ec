package com.zeus.sdk.ad.control;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.ISplashAdListener;

final class ShowSplashAdTask implements Runnable {
    private AdManager manager;
    private Activity activity;
    private ViewGroup container;
    private String eventType;
    private ISplashAdListener listener;

    // the UC splash shows in the container and tells the listener when it closes, so the main activity
    // class and the time left are not needed here
    ShowSplashAdTask(AdManager adManager, Activity act, Class<Activity> mainActivityClass, ViewGroup node,
                     int leftTime, String type, ISplashAdListener onDone) {
        manager = adManager;
        activity = act;
        container = node;
        eventType = type;
        listener = onDone;
    }

    @Override
    public final void run() {
        // The provider is read when the task runs. If it is null then, the listener is never
        // called, so the caller gets neither a close nor a failure.
        if (manager.pluginProvider != null) {
            manager.pluginProvider.showSplash(activity, container, eventType, listener);
        }
    }
}
