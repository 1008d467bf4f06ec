// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {
    NGAInsertController(NGAInsertProperties properties) {
        super(properties);
    }

    // drops the loaded ad so that it will not show
    public void cancelAd() {
        loaded = false;
    }
}
