// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
// The video takes no room here: showing it plays it through to the end.
package cn.sirius.nga.properties;

public class NGAVideoController extends NGAdController {
    NGAVideoController(NGAVideoProperties properties) {
        super(properties);
    }

    public boolean hasCacheAd() {
        return loaded;
    }

    @Override
    public void showAd() {
        boolean cached = loaded;
        super.showAd();
        if (cached) {
            ((NGAVideoListener) properties.listener).onCompletedAd();
        }
    }

    public void destroyAd() {
        loaded = false;
    }
}
