// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
package cn.sirius.nga;

import cn.sirius.nga.properties.NGAProperties;

public class NGASDK {
    // requests the ad the properties describe; the listener hears the request, then the ready ad or the error
    public void loadAd(NGAProperties<?> properties) {
        properties.load();
    }
}
