/*
 * Opens AppUpdateActivity at most once per process, starting it from the activity held by
 * AresAdSdk.
 */
package com.zeus.sdk.ad.update;

import android.content.Intent;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.AppUpdateActivity;

public final class AppUpdateLauncher {
    private static boolean launched;
    public static void launch() {
        // If no activity is available yet, launched stays false, so a later call can still start
        // the screen.
        if (!launched && (AresAdSdk.getInstance().getActivity() != null)) {
            AresAdSdk.getInstance().getActivity().startActivity(
                    new Intent(AresAdSdk.getInstance().getActivity(), AppUpdateActivity.class));
            launched = true;
        }
    }
}
