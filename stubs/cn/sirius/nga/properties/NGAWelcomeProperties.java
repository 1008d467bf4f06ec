// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
// The splash shows itself once ready, counts down and closes.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener> {
    private static final long SHOW_MILLIS = 3000;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController newController() {
        return new NGAdController(this);
    }

    @Override
    void onReady(final NGAdController controller) {
        controller.showAd();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            long left = SHOW_MILLIS;

            @Override
            public void run() {
                if (controller.view == null) {
                    return;
                }
                listener.onTimeTickAd(left);
                if (left <= 0) {
                    controller.closeAd();
                } else {
                    left -= 1000;
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
