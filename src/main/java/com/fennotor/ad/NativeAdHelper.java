package com.fennotor.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.INativeAdListener;

// puts a container at the bottom of the game for a native ad, and takes it off again
public class NativeAdHelper {
    private static FrameLayout container;

    public static void showNativeAd(int index, String eventType) {
        Activity activity = AresAdSdk.getInstance().getActivity();
        // Any earlier container is removed first, so at most one ad container is attached.
        closeNativeAd();
        container = new FrameLayout(activity);
        // Full width and content height, placed at the bottom of the activity's content.
        activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        AresAdSdk.getInstance().showNativeAd(activity, container, eventType, new INativeAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                closeNativeAd();
            }
        });
    }

    public static void closeNativeAd() {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        // Cleared even when it had no parent, so a repeated call does nothing.
        container = null;
    }
}
