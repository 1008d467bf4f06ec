// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
// A loaded ad: showing puts a view for it in its host (a tap on the view is a click), closing takes it off.
// The ad's art is a plain blue block with the word 广告 ("ad").
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NGAdController {
    final NGAProperties<?> properties;
    boolean loaded = true;
    View view;

    NGAdController(NGAProperties<?> properties) {
        this.properties = properties;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        ViewGroup host = properties.host();
        if (host != null) {
            TextView ad = new TextView(properties.activity);
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF1565C0);
            view = ad;
            view.setContentDescription("nga_ad_" + properties.posId);
            view.setOnClickListener(v -> properties.listener.onClickAd());
            host.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, properties.adHeight());
        }
        properties.listener.onShowAd();
    }

    public void closeAd() {
        loaded = false;
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        properties.listener.onCloseAd();
    }
}
