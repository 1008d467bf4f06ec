// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
