// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener> {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController newController() {
        return new NGABannerController(this);
    }

    @Override
    int adHeight() {
        return (int) (50 * activity.getResources().getDisplayMetrics().density);
    }
}
