// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
// What an ad request carries: the activity, the app id, the ad position id, the container, the listener.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public abstract class NGAProperties<L extends NGAdListener> {
    private static final int ERROR_INVALID_PARAMS = 40001;

    final Activity activity;
    final String appId;
    final String posId;
    final ViewGroup container;
    L listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    // called by NGASDK.loadAd
    public void load() {
        listener.onRequestAd();
        if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            listener.onErrorAd(ERROR_INVALID_PARAMS, "invalid ad params: appId=" + appId + ", posId=" + posId);
            return;
        }
        NGAdController controller = newController();
        listener.onReadyAd(controller);
        onReady(controller);
    }

    abstract NGAdController newController();

    void onReady(NGAdController controller) {
    }

    // where the shown ad goes: its container, else over the activity's content; null for an ad that takes no room
    ViewGroup host() {
        return container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    int adHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
